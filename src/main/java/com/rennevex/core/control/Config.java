/*
 * Immutable, parcelable set of three protocol versions: instruction, ECG and seek. The version
 * decides which checksum handler ValidityInterceptorChain runs. Instances come from the Builder,
 * whose defaults are INS V2, ECG V2 and SEEK V1, or from a Parcel. The no-argument constructor
 * gives the Builder defaults.
 */
package com.rennevex.core.control;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Config implements Parcelable {
	/**
	 * The IntDef annotations have source retention, so they only guide lint. The setters still
	 * accept any int, and a value outside the list makes every matching isXxx check return false.
	 */
	@IntDef({ConfigInsVersion.VERSION_INS_V1, ConfigInsVersion.VERSION_INS_V2})
	@Retention(RetentionPolicy.SOURCE)
	public @interface ConfigInsVersion {
		int VERSION_INS_V1 = 0x0101;
		int VERSION_INS_V2 = 0x0102;
	}

	@IntDef({ConfigEcgVersion.VERSION_ECG_V1, ConfigEcgVersion.VERSION_ECG_V2, ConfigEcgVersion.VERSION_ECG_V3})
	@Retention(RetentionPolicy.SOURCE)
	public @interface ConfigEcgVersion {
		int VERSION_ECG_V1 = 0x0201;
		int VERSION_ECG_V2 = 0x0202;
		int VERSION_ECG_V3 = 0x0203;
	}

	@IntDef({ConfigSeekVersion.VERSION_SEEK_V1, ConfigSeekVersion.VERSION_SEEK_V2})
	@Retention(RetentionPolicy.SOURCE)
	public @interface ConfigSeekVersion {
		int VERSION_SEEK_V1 = 0x0301;
		int VERSION_SEEK_V2 = 0x0302;
	}

	private final int insVersion;
	private final int ecgVersion;
	private final int seekVersion;

	public Config() {
		this(new Builder());
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them (ins, ecg, seek); changing
	 * either order alone would swap the versions.
	 */
	private Config(Parcel in) {
		insVersion = in.readInt();
		ecgVersion = in.readInt();
		seekVersion = in.readInt();
	}

	private Config(Builder builder) {
		insVersion = builder.insVersion;
		ecgVersion = builder.ecgVersion;
		seekVersion = builder.seekVersion;
	}

	public boolean isInsVersionV1() {
		return insVersion == ConfigInsVersion.VERSION_INS_V1;
	}

	public boolean isInsVersionV2() {
		return insVersion == ConfigInsVersion.VERSION_INS_V2;
	}

	public boolean isEcgVersionV1() {
		return ecgVersion == ConfigEcgVersion.VERSION_ECG_V1;
	}

	public boolean isEcgVersionV2() {
		return ecgVersion == ConfigEcgVersion.VERSION_ECG_V2;
	}

	public boolean isEcgVersionV3() {
		return ecgVersion == ConfigEcgVersion.VERSION_ECG_V3;
	}

	public boolean isSeekVersionV1() {
		return seekVersion == ConfigSeekVersion.VERSION_SEEK_V1;
	}

	public boolean isSeekVersionV2() {
		return seekVersion == ConfigSeekVersion.VERSION_SEEK_V2;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(insVersion);
		dest.writeInt(ecgVersion);
		dest.writeInt(seekVersion);
	}

	@Override
	public String toString() {
		return "\nConfig=\n\t[insVersion:\t" + insVersion + "\n\tecgVersion:\t" + ecgVersion + "\n\tseekVersion:\t" + seekVersion + "]";
	}

	public static final Creator<Config> CREATOR = new Creator<Config>() {
		@Override
		public Config createFromParcel(Parcel in) {
			return new Config(in);
		}

		@Override
		public Config[] newArray(int size) {
			return new Config[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are zero.
		return 0;
	}

	public static final class Builder {
		private int insVersion;
		private int ecgVersion;
		private int seekVersion;


		/**
		 * Package-private copy constructor that seeds a Builder with an existing Config's versions
		 * so that only some of them need changing.
		 */
		Builder(Config config) {
			this.insVersion = config.insVersion;
			this.ecgVersion = config.ecgVersion;
			this.seekVersion = config.seekVersion;
		}

		/**
		 * Defaults used whenever a version is not set explicitly, including by new Config().
		 */
		public Builder() {
			insVersion = ConfigInsVersion.VERSION_INS_V2;
			ecgVersion = ConfigEcgVersion.VERSION_ECG_V2;
			seekVersion = ConfigSeekVersion.VERSION_SEEK_V1;
		}

		public Builder setInsVersion(@ConfigInsVersion int version) {
			this.insVersion = version;
			return this;
		}

		public Builder setEcgVersion(@ConfigEcgVersion int version) {
			this.ecgVersion = version;
			return this;
		}

		public Builder setSeekVersion(@ConfigSeekVersion int version) {
			this.seekVersion = version;
			return this;
		}

		public Config build() {
			return new Config(this);
		}
	}
}
