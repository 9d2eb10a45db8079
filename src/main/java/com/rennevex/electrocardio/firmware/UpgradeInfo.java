/*
 * Carries an upgrade offer's version, license, force flag, description, size and release date as
 * immutable values that can cross an Android Parcel. It writes the same field sequence and
 * force-flag byte encoding as UpgradeDTO.
 */
package com.rennevex.electrocardio.firmware;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeInfo implements Parcelable {

    private final String version;
    private final String license;
    /**
     * Boxed so that null can be carried alongside true and false.
     */
    private final Boolean force;
    private final String description;
    private final String size;
    private final String releaseDate;

    public UpgradeInfo(
            String version,
            String license,
            Boolean force,
            String description,
            String size,
            String releaseDate) {

        this.version = version;
        this.license = license;
        this.force = force;
        this.description = description;
        this.size = size;
        this.releaseDate = releaseDate;
    }

    public String getVersion() {
        return version;
    }

    public String getLicense() {
        return license;
    }

    public Boolean getForce() {
        return force;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a force byte of 0 becomes null, 1
     * becomes true, and anything else becomes false.
     */
    protected UpgradeInfo(Parcel in) {
        this.version = in.readString();
        this.license = in.readString();
        byte tmpForce = in.readByte();
        this.force = tmpForce == 0 ? null : tmpForce == 1;
        this.description = in.readString();
        this.size = in.readString();
        this.releaseDate = in.readString();
    }

    /**
     * Parcelable factory; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel source) {
            return new UpgradeInfo(source);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.license);
        // Writes force as 0 for null, 1 for true and 2 for false, the values the Parcel
        // constructor decodes.
        dest.writeByte((byte) (this.force == null ? 0 : this.force ? 1 : 2));
        dest.writeString(this.description);
        dest.writeString(this.size);
        dest.writeString(this.releaseDate);
    }
}
