/*
 * Holds one person entry keyed by employeeId as a Parcelable: strings, an edit-permission code and
 * a list of content ids. equals compares only employeeId, so list operations such as contains or
 * remove treat two instances with the same id as one entry. The parcel carries seven values in a
 * fixed order. visible is not among them and is reset to true after unparceling.
 */
package com.velteza.manager.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class WaiterModel extends BaseModel implements Parcelable {

    private String employeeName;
    private String employeeId;
    private String evaluateTime;
    private String orderNum;
    private String servicePointId;
    /**
     * Starts at ALLOW_MODIFICATION (0); NO_MODIFICATION is 1, and the setter accepts any int.
     */
    private int isStatus = ALLOW_MODIFICATION;
    private ArrayList<String> contentIds;
    /**
     * Not written to the parcel. The field initializer also runs for the Parcel constructor, so a
     * copy read from a parcel always has visible set to true.
     */
    private boolean visible = true;


    public static final int ALLOW_MODIFICATION = 0;//允许修改
    public static final int NO_MODIFICATION = 1; //禁止修改

    public WaiterModel() {

    }

    protected WaiterModel(Parcel in) {
        employeeName = in.readString();
        employeeId = in.readString();
        evaluateTime = in.readString();
        orderNum = in.readString();
        servicePointId = in.readString();
        isStatus = in.readInt();
        // createStringArrayList pairs with writeStringList, and a null list written there reads
        // back as null.
        contentIds = in.createStringArrayList();
    }

    /**
     * Two null employeeIds count as equal, because TextUtils.equals treats null and null as the
     * same. Name, status and the other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof WaiterModel && TextUtils.equals(employeeId, ((WaiterModel) obj).employeeId);
    }

    /**
     * The id comes first and the name second, the reverse of the field declarations.
     */
    public WaiterModel(String employeeId, String employeeName) {
        this.employeeName = employeeName;
        this.employeeId = employeeId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public ArrayList<String> getContentIds() {
        return contentIds;
    }

    public void setContentIds(ArrayList<String> contentIds) {
        this.contentIds = contentIds;
    }

    public int getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(int isStatus) {
        this.isStatus = isStatus;
    }

    public String getServicePointId() {
        return servicePointId;
    }

    public void setServicePointId(String servicePointId) {
        this.servicePointId = servicePointId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public static final Creator<WaiterModel> CREATOR = new Creator<WaiterModel>() {
        @Override
        public WaiterModel createFromParcel(Parcel in) {
            return new WaiterModel(in);
        }

        @Override
        public WaiterModel[] newArray(int size) {
            return new WaiterModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeeName);
        dest.writeString(employeeId);
        dest.writeString(evaluateTime);
        dest.writeString(orderNum);
        dest.writeString(servicePointId);
        dest.writeInt(isStatus);
        dest.writeStringList(contentIds);
    }
}
