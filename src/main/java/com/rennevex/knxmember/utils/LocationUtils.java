/*
 * Holds a point's coordinates and its display name. The name has no setter, so it is fixed at
 * construction, while longitude and latitude can be changed later.
 */
package com.rennevex.knxmember.utils;

/**
 * A named map point (a navigation destination). The constructor takes longitude before latitude.
 */
public class LocationUtils {
    private double longitude;
    private double latitude;
    private String name;

    public LocationUtils(double longitude, double latitude, String name) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }
}
