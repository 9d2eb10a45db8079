/*
 * Keeps five mutable String fields, each with a getter and a setter that stores any value, null
 * included.
 */
package com.rennevex.knxmember.bean;

// one address of Urls.getBUYACTIIVTY1 (/member/address/<uid>/thread), built by MyAddressActivity from nickname/phone/body/address_id/status
public class People {
    /**
     * With no equals or hashCode override, two People holding the same id are still different
     * objects to a HashSet or List.contains, so lookups by id compare getId() values.
     */
    private String id;
    private String name;
    private String number;
    private String address;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
