/*
 * Carries one staff member between Android components as a Parcelable, writing its three public
 * string fields and reading them back in one fixed order.
 */
package com.velteza.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Staff that can be assigned to an order. serviceContent holds comma-separated service ids.
 */
public class StaffModel implements Parcelable {
    public String fullName;
    public String employeeId;
    public String serviceContent;

    public StaffModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would swap the fields.
     */
    protected StaffModel(Parcel in) {
        fullName = in.readString();
        employeeId = in.readString();
        serviceContent = in.readString();
    }

    public static final Creator<StaffModel> CREATOR = new Creator<StaffModel>() {
        @Override
        public StaffModel createFromParcel(Parcel in) {
            return new StaffModel(in);
        }

        @Override
        public StaffModel[] newArray(int size) {
            return new StaffModel[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullName);
        dest.writeString(employeeId);
        dest.writeString(serviceContent);
    }
}
