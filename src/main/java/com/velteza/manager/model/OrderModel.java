/*
 * Holds one order as a mutable data object that fastjson fills from JSON and that Android can pass
 * between components as a Parcelable. Public fields marked @JSONField take their value from the
 * JSON key named in the annotation, and that key often differs from the field name. Private fields
 * are reached through getters and setters. writeToParcel and the Parcel constructor form a pair
 * that moves the same forty values in the same order. Any field that is added, removed or
 * reordered must change both methods at the same position, or every later value is read into the
 * wrong field.
 */
package com.velteza.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderModel extends BaseModel implements Parcelable {

    /**
     * Exposed only through getToken and setToken. In the parcel it is the third value from the
     * end, just before createtime.
     */
    private String Token;
    /**
     * Has no accessor, so within this class it is set only by the Parcel constructor and written
     * only by writeToParcel, right after status.
     */
    private String payMethod;
    /**
     * An int carried with writeInt and readInt between payMethod and serviceTime; changing its
     * type means changing both parcel calls.
     */
    private int alternative;
    /**
     * The JSON key differs from the field name: a value under reservationServiceTime lands in
     * serviceTime.
     */
    @JSONField(name ="reservationServiceTime")
    public String serviceTime;


    /**
     * Accessors for the itemname field declared further down. fastjson reaches that private field
     * through this pair, so the property takes the accessor's name rather than the field's.
     */
    public String getItemName() {
        return itemname;
    }

    public void setItemName(String itemName) {
        this.itemname = itemName;
    }

    //服务备注（机构）
    @JSONField(name = "remark")
    public String remark;
    @JSONField(name = "serviceperiod")
    public String servicePeriod;
    /**
     * Parceled with writeMap and read back with readHashMap; a null map is written as null and
     * comes back as null.
     */
    private HashMap<String, String> serviceContents;
    private String serviceAddress;
    private String selectGoods;
    /**
     * Only a getter exists in this class. Its WaiterModel entries are Parcelable, and
     * readArrayList is given WaiterModel's class loader so it can recreate them.
     */
    private ArrayList<WaiterModel> ArrangePer;
    private String area;
    @JSONField(name = "reservationservice")
    public String reservationservice;
    @JSONField(name = "packageOrItemDetail")
    public String packageOrItemDetail;
    @JSONField(name = "staffGroupId")
    public String staffGroupId;
    private String itemname;
    @JSONField(name = "orderassignId")
    public String orderassignId;
    @JSONField(name = "orderId")
    public String orderId;
    @JSONField(name = "matchesEmpId")
    public String matchesEmpId;
    @JSONField(name = "matchesName")
    public String matchesName;
    @JSONField(name = "taskId")
    public String taskId;
    @JSONField(name = "taskAssigneeId")
    public String taskAssigneeId;
    @JSONField(name = "assignType")
    public String assignType;
    @JSONField(name = "matchesId")
    public String matchesId;
    @JSONField(name = "employeeId")
    public String employeeId;
    @JSONField(name = "employeeName")
    public String employeeName;
    @JSONField(name = "directortype")
    public int directortype;
    /**
     * JSON orderStatus fills status. The ORDER_* constants below name the values 0 to 4, so an
     * orderStatus of 3 matches ORDER_SERVICEING.
     */
    @JSONField(name = "orderStatus")
    public int status;
    /**
     * JSON ordercreationtime fills createtime, which stays the raw string; in the parcel it
     * follows Token.
     */
    @JSONField(name = "ordercreationtime")
    public String createtime;
    @JSONField(name = "orderno")
    public String orderNo;
    @JSONField(name = "contacts")
    public String contacts;
    @JSONField(name = "orderAssignName")
    public String orderAssignName;
    @JSONField(name = "contactphone")
    public String contactphone;
    @JSONField(name = "notice")
    public String notice;

    private String productName;

    private String paystatus;
    @JSONField(name = "paymentmethod")
    public String paymentmethod;

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getAlternative() {
        return alternative;
    }

    public void setAlternative(int alternative) {
        this.alternative = alternative;
    }

    /**
     * Status codes numbered 0 to 4 in the order listed. They are plain ints, so status can still
     * hold a value outside this range.
     */
    public static final int ORDER_ASSIGN = 0;//待分配
    public static final int ORDER_ASSIGNED = 1;//已分配
    public static final int ORDER_ACCEPTED = 2; //已接单
    public static final int ORDER_SERVICEING = 3; //开始服务
    public static final int ORDER_COMPLETE = 4; //完成服务


    public static final int SINGLE_ORDER = 0;
    public static final int MANY_ORDER = 1;

    private String delayStatus;//延时状态
    /**
     * Doubles carried with writeDouble and readDouble between serviceAddress and contacts; they
     * stay 0.0 when never set.
     */
    private double coordinateX;//坐标x
    private double coordinateY;//坐标y

    public String getDelayStatus() {
        return delayStatus;
    }

    public void setDelayStatus(String delayStatus) {
        this.delayStatus = delayStatus;
    }

    public double getCoordinateX() {
        return coordinateX;
    }

    public void setCoordinateX(double coordinateX) {
        this.coordinateX = coordinateX;
    }

    public double getCoordinateY() {
        return coordinateY;
    }

    public void setCoordinateY(double coordinateY) {
        this.coordinateY = coordinateY;
    }


    public String getServicePeriod() {
        return servicePeriod;
    }

    public void setServicePeriod(String servicePeriod) {
        this.servicePeriod = servicePeriod;
    }

    public DelayTimeModel getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(DelayTimeModel delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * A nested Parcelable. writeParcelable records its class, so readParcelable with
     * DelayTimeModel's class loader can rebuild it; a null value comes back as null.
     */
    private DelayTimeModel delayTime;//复杂对象

    /**
     * Leaves the fields declared here at their defaults so fastjson or calling code can fill them
     * afterwards.
     */
    public OrderModel() {

    }

    /**
     * Reads values strictly in the order writeToParcel wrote them. The parcel stores no names, so
     * position is the only link between a value and its field. The readInt calls for directortype,
     * status and alternative must line up with the writeInt calls at the same spots.
     */
    protected OrderModel(Parcel in) {
        reservationservice = in.readString();
        packageOrItemDetail = in.readString();
        staffGroupId = in.readString();
        itemname = in.readString();
        orderassignId = in.readString();
        orderId = in.readString();
        matchesEmpId = in.readString();
        matchesName = in.readString();
        taskId = in.readString();
        taskAssigneeId = in.readString();
        assignType = in.readString();
        matchesId = in.readString();
        employeeId = in.readString();
        employeeName = in.readString();
        remark = in.readString();
        directortype = in.readInt();
        orderNo = in.readString();
        status = in.readInt();
        payMethod = in.readString();
        alternative = in.readInt();
        serviceTime = in.readString();
        servicePeriod = in.readString();
        serviceContents = in.readHashMap(DelayTimeModel.class.getClassLoader());
        serviceAddress = in.readString();
        coordinateX = in.readDouble();
        coordinateY = in.readDouble();
        contacts = in.readString();
        contactphone = in.readString();
        selectGoods = in.readString();
        ArrangePer = in.readArrayList(WaiterModel.class.getClassLoader());
        area = in.readString();
        notice = in.readString();
        productName = in.readString();
        paystatus = in.readString();
        paymentmethod = in.readString();
        delayStatus = in.readString();
        delayTime = in.readParcelable(DelayTimeModel.class.getClassLoader());
        Token = in.readString();
        createtime = in.readString();
        orderAssignName = in.readString();
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public HashMap<String, String> getServiceContents() {
        return serviceContents;
    }

    public void setServiceContents(HashMap<String, String> serviceContents) {
        this.serviceContents = serviceContents;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getSelectGoods() {
        return selectGoods;
    }

    public void setSelectGoods(String selectGoods) {
        this.selectGoods = selectGoods;
    }

    public ArrayList<WaiterModel> getArrangePer() {
        return ArrangePer;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Android rebuilds an OrderModel through this public static CREATOR, which hands the parcel to
     * the Parcel constructor. newArray only allocates an empty array of the given size.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes forty values in the fixed order that the Parcel constructor reads back; flags is only
     * passed on to the nested delayTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reservationservice);
        dest.writeString(packageOrItemDetail);
        dest.writeString(staffGroupId);
        dest.writeString(itemname);
        dest.writeString(orderassignId);
        dest.writeString(orderId);
        dest.writeString(matchesEmpId);
        dest.writeString(matchesName);
        dest.writeString(taskId);
        dest.writeString(taskAssigneeId);
        dest.writeString(assignType);
        dest.writeString(matchesId);
        dest.writeString(employeeId);
        dest.writeString(employeeName);
        dest.writeString(remark);
        dest.writeInt(directortype);
        dest.writeString(orderNo);
        dest.writeInt(status);
        dest.writeString(payMethod);
        dest.writeInt(alternative);
        dest.writeString(serviceTime);
        dest.writeString(servicePeriod);
        dest.writeMap(serviceContents);
        dest.writeString(serviceAddress);
        dest.writeDouble(coordinateX);
        dest.writeDouble(coordinateY);
        dest.writeString(contacts);
        dest.writeString(contactphone);
        dest.writeString(selectGoods);
        // writeList writes each WaiterModel through writeValue, which stores a Parcelable together
        // with its class name so readArrayList can rebuild it.
        dest.writeList(ArrangePer);
        dest.writeString(area);
        dest.writeString(notice);
        dest.writeString(productName);
        dest.writeString(paystatus);
        dest.writeString(paymentmethod);
        dest.writeString(delayStatus);
        dest.writeParcelable(delayTime, flags);
        dest.writeString(Token);
        dest.writeString(createtime);
        dest.writeString(orderAssignName);
    }
}
