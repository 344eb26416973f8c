/*
 * Office location record with names, contact details, address parts and coordinates, which Android
 * components can pass to each other as a Parcelable. writeToParcel and the Parcel constructor work
 * as a pair: the constructor must read the fields in exactly the order they were written, ten
 * strings followed by latitude and longitude. CREATOR sends the framework's unparcelling calls to
 * that constructor.
 */
package com.garlerel.renjianlogistics.activity.topspeedfight.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DotModel implements Parcelable {
    public String office_name;
    public String city_name;
    public String tel;
    public String id;
    public String office_native_name;
    public String province;
    public String district;
    public String departmentname;
    public String address;
    public String email;
    public double latitude;
    public double longitude;

    /**
     * The empty constructor leaves every string null and both coordinates at 0.0, for callers that
     * set the fields directly.
     */
    public DotModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the fields are only strings and doubles, so there is no file
        // descriptor to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. Adding or reordering a field
        // here needs the same change there, or every later read lands on the wrong field.
        dest.writeString(this.office_name);
        dest.writeString(this.city_name);
        dest.writeString(this.tel);
        dest.writeString(this.id);
        dest.writeString(this.office_native_name);
        dest.writeString(this.province);
        dest.writeString(this.district);
        dest.writeString(this.departmentname);
        dest.writeString(this.address);
        dest.writeString(this.email);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads values back in write order. A Parcel keeps no field names, so position alone decides
     * which value goes into which field.
     */
    protected DotModel(Parcel in) {
        this.office_name = in.readString();
        this.city_name = in.readString();
        this.tel = in.readString();
        this.id = in.readString();
        this.office_native_name = in.readString();
        this.province = in.readString();
        this.district = in.readString();
        this.departmentname = in.readString();
        this.address = in.readString();
        this.email = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    /**
     * Required by the Parcelable contract: the framework calls it to rebuild single objects and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<DotModel> CREATOR = new Parcelable.Creator<DotModel>() {
        @Override
        public DotModel createFromParcel(Parcel source) {
            return new DotModel(source);
        }

        @Override
        public DotModel[] newArray(int size) {
            return new DotModel[size];
        }
    };


}
