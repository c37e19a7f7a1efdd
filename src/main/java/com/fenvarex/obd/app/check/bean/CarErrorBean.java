/*
 * Holds one fault entry made of a code, a description and a detail. Gson fills it through the
 * SerializedName keys, and it travels between activities as a Parcelable.
 */
package com.fenvarex.obd.app.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarErrorBean implements Parcelable {
	@SerializedName("ERROR_CODE")
	private String ERROR_CODE;
	@SerializedName("ERROR_DESCRIPTION")
	private String ERROR_DESCRIPTION;
	@SerializedName("ERROR_DETAIL")
	private String ERROR_DETAIL;

	public String getERROR_CODE() {
		return ERROR_CODE;
	}

	public void setERROR_CODE(String eRROR_CODE) {
		ERROR_CODE = eRROR_CODE;
	}

	public String getERROR_DESCRIPTION() {
		return ERROR_DESCRIPTION;
	}

	public void setERROR_DESCRIPTION(String eRROR_DESCRIPTION) {
		ERROR_DESCRIPTION = eRROR_DESCRIPTION;
	}

	public String getERROR_DETAIL() {
		return ERROR_DETAIL;
	}

	public void setERROR_DETAIL(String eRROR_DETAIL) {
		ERROR_DETAIL = eRROR_DETAIL;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written in the order code, description, detail. The Parcel constructor
		// must read them in that same order, or the values end up in the wrong fields.
		dest.writeString(ERROR_CODE);
		dest.writeString(ERROR_DESCRIPTION);
		dest.writeString(ERROR_DETAIL);
	}

	/**
	 * The platform uses CREATOR to rebuild beans from a parcel, for example when
	 * getParcelableArrayListExtra unpacks a list.
	 */
	public static final Parcelable.Creator<CarErrorBean> CREATOR = new Creator<CarErrorBean>() {

		@Override
		public CarErrorBean createFromParcel(Parcel source) {
			return new CarErrorBean(source);
		}

		@Override
		public CarErrorBean[] newArray(int size) {
			return new CarErrorBean[size];
		}
	};

	/**
	 * Leaves every field null until a setter or Gson assigns it.
	 */
	public CarErrorBean() {

	}

	private CarErrorBean(Parcel in) {
		ERROR_CODE = in.readString();
		ERROR_DESCRIPTION = in.readString();
		ERROR_DETAIL = in.readString();
	}

}
