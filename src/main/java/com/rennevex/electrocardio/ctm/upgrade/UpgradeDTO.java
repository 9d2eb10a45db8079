/*
 * Holds the details of one available upgrade (version, license, force flag, description, size and
 * release date) as immutable values that can be passed through an Android Parcel. Instances are
 * built directly from the six values or rebuilt by CREATOR from a Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.rennevex.electrocardio.ctm.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeDTO implements Parcelable {

    /**
     * Parcelable factory; createFromParcel hands the Parcel to the protected constructor, which
     * unmarshals the fields.
     */
    public static final Creator<UpgradeDTO> CREATOR = new Creator<UpgradeDTO>() {
        @Override
        public UpgradeDTO createFromParcel(Parcel source) {
            return new UpgradeDTO(source);
        }

        @Override
        public UpgradeDTO[] newArray(int size) {
            return new UpgradeDTO[size];
        }
    };

    public UpgradeDTO(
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

    private final String version;

    private final String license;

    private final Boolean force;

    private final String description;

    private final String size;

    private final String releaseDate;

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

    protected UpgradeDTO(Parcel in) {
        // Reads must follow the field order of writeToParcel; reordering either side shifts every
        // later string into the wrong field.
        this.version = in.readString();
        this.license = in.readString();
        // The force flag travels as one byte so it can carry null: 0 reads back as null, 1 as
        // true, and any other value, such as the 2 written for false, as false.
        byte tmpForce = in.readByte();
        this.force = tmpForce == 0 ? null : tmpForce == 1;
        this.description = in.readString();
        this.size = in.readString();
        this.releaseDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.license);
        // Tri-state encoding of force: null becomes 0, true becomes 1 and false becomes 2,
        // matching the decoding in the Parcel constructor.
        dest.writeByte((byte) (this.force == null ? 0 : this.force ? 1 : 2));
        dest.writeString(this.description);
        dest.writeString(this.size);
        dest.writeString(this.releaseDate);
    }

    @Override
    public String toString() {
        // String fields are printed in quotes and force is not, so a null string shows as 'null'
        // and a null force as null.
        return "UpgradeDTO{" +
                "version='" + version + '\'' +
                ", license='" + license + '\'' +
                ", force=" + force +
                ", description='" + description + '\'' +
                ", size='" + size + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                '}';
    }
}
