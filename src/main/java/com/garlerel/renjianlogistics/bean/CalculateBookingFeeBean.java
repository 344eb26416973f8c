/*
 * Parcelable fee line holding a name, an amount and a subject, written to and read from a Parcel
 * in the order project, amount, objname; both sides must keep that order.
 */
package com.garlerel.renjianlogistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CalculateBookingFeeBean implements Parcelable {
	
	/**
	 * 费用名称
	 */
	public String project;
	/**
	 * 费用金额
	 */
	public double amount;
	/**
	 * 科目
	 */
	public String objname;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves both strings null and amount at 0.0.
	 */
	public CalculateBookingFeeBean() {

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(project);
		out.writeDouble(amount);
		out.writeString(objname);
	}

	public static final Parcelable.Creator<CalculateBookingFeeBean> CREATOR = new Parcelable.Creator<CalculateBookingFeeBean>() {

		public CalculateBookingFeeBean[] newArray(int size) {
			return new CalculateBookingFeeBean[size];
		}

		public CalculateBookingFeeBean createFromParcel(Parcel in) {
			return new CalculateBookingFeeBean(in);
		}
	};

	/**
	 * Public, so code other than CREATOR can also rebuild a bean from a Parcel.
	 */
	public CalculateBookingFeeBean(Parcel in) {
		project = in.readString();
		amount = in.readDouble();
		objname = in.readString();
	}
}
