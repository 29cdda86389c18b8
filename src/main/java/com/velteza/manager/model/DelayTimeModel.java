/*
 * Parcelable bean for a delayed-service entry: time length, amount, pay status and extended-to
 * value, all kept as strings. writeToParcel and CREATOR let it travel in Intents or Bundles.
 */
package com.velteza.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 延时服务
 */
public class DelayTimeModel implements Parcelable {

    /**
     * delayTimeLength : 3
     * delayAmount : 5
     * delayPayStatus : 2
     * extendedTo : 1469493660000
     */

    private String delayTimeLength;
    private String delayAmount;
    private String delayPayStatus;
    /**
     * Kept as a string, like the other three fields; nothing here parses it.
     */
    private String extendedTo;

    /**
     * Leaves all four fields null until they are set.
     */
    public DelayTimeModel(){
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them; changing one order
     * without the other swaps field values.
     */
    protected DelayTimeModel(Parcel in) {
        delayTimeLength = in.readString();
        delayAmount = in.readString();
        delayPayStatus = in.readString();
        extendedTo = in.readString();
    }

    public String getDelayTimeLength() {
        return delayTimeLength;
    }

    public void setDelayTimeLength(String delayTimeLength) {
        this.delayTimeLength = delayTimeLength;
    }

    public String getDelayAmount() {
        return delayAmount;
    }

    public void setDelayAmount(String delayAmount) {
        this.delayAmount = delayAmount;
    }

    public String getDelayPayStatus() {
        return delayPayStatus;
    }

    public void setDelayPayStatus(String delayPayStatus) {
        this.delayPayStatus = delayPayStatus;
    }

    public String getExtendedTo() {
        return extendedTo;
    }

    public void setExtendedTo(String extendedTo) {
        this.extendedTo = extendedTo;
    }

    /**
     * Required by the Parcelable contract; the platform uses it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<DelayTimeModel> CREATOR = new Creator<DelayTimeModel>() {
        @Override
        public DelayTimeModel createFromParcel(Parcel in) {
            return new DelayTimeModel(in);
        }

        @Override
        public DelayTimeModel[] newArray(int size) {
            return new DelayTimeModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null after unparceling.
        dest.writeString(delayTimeLength);
        dest.writeString(delayAmount);
        dest.writeString(delayPayStatus);
        dest.writeString(extendedTo);
    }
}
