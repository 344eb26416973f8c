/*
 * Parcelable branch record of eight strings and two coordinates that Android can pass between
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order; reordering or adding a field on one
 * side only shifts every later value.
 */
package com.garlerel.renjianlogistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BranchModel3 implements Parcelable {

    /**
     * 省
     */
    public String port;

    /**
     * 电话
     */
    public String phone;

    /**
     * 地区
     */
    public String area;

    /**
     * 街道
     */
    public String street;

    /**
     * 邮政
     */
    public String counties;

    /**
     * 代码
     */
    public String agency;

    /**
     * 城市
     */
    public String city;

    /**
     * 分支ID
     */
    public String agencyid;

    /**
     * 中心点纬度
     */
    public double latitude;

    /**
     * 中心点经度
     */
    public double longitude;

    /**
     * Leaves every string null and both coordinates at 0.0.
     */
    public BranchModel3() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(port);
        dest.writeString(phone);
        dest.writeString(area);
        dest.writeString(street);
        dest.writeString(counties);
        dest.writeString(agency);
        dest.writeString(city);
        dest.writeString(agencyid);
        // The doubles come after all eight strings, so the reading constructor must also read them
        // last.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<BranchModel3> CREATOR = new Creator<BranchModel3>() {
        @Override
        public BranchModel3 createFromParcel(Parcel source) {
            return new BranchModel3(source);
        }

        @Override
        public BranchModel3[] newArray(int size) {
            return new BranchModel3[size];
        }
    };

    protected BranchModel3(Parcel in) {
        this.port = in.readString();
        this.phone = in.readString();
        this.area = in.readString();
        this.street = in.readString();
        this.counties = in.readString();
        this.agency = in.readString();
        this.city = in.readString();
        this.agencyid = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }
}
