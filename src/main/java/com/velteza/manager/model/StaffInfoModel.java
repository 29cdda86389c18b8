/*
 * Holds one staff member's profile as private string fields plus a single int state, with getters
 * and setters and no other logic. It implements Parcelable so the profile can be passed between
 * Android components. writeToParcel and the Parcel constructor move the same twenty-seven values
 * in one fixed order. That order is not the declaration order; isState, for instance, comes third.
 * A new field must therefore be added to both methods at the same position.
 */
package com.velteza.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StaffInfoModel extends BaseModel implements Parcelable {

    /**
     * The string fields have no defaults, so each is null until it is set or read from a parcel.
     * The getters return them unchanged, null included.
     */
    private String serviceareaId;
    private String areaName;
    private String personalinfoId;
    private String stationcode;
    private String stationdate;
    private String fullname;
    private String gender;
    private String phoneno;
    private String telno;
    private String marriageid;
    private String educationid;
    private String address;
    private String remark;
    private String natives;
    private String nationid;
    private String idnumber;
    private String strStateId;
    private String healthpath;
    private String cardpath;
    private String picpath;
    private String bankpath;
    private String employeeId;
    private String urgentcontact;
    private String urgenttelephone;
    private String urgentrelation;
    /**
     * The only int field. It starts at 0 when the object is built empty, and it travels as the
     * third parcel value through writeInt and readInt, so it must never be read as a string.
     */
    private int isState;
    //部门id
    private String orgId;

    /**
     * The getter and setter pass the int through without a range check, so any value is stored.
     */
    public int getIsState() {
        return isState;
    }

    public void setIsState(int isState) {
        this.isState = isState;
    }


    public String getServiceareaId() {
        return serviceareaId;
    }

    public void setServiceareaId(String serviceareaId) {
        this.serviceareaId = serviceareaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPersonalinfoId() {
        return personalinfoId;
    }

    public void setPersonalinfoId(String personalinfoId) {
        this.personalinfoId = personalinfoId;
    }

    public String getHealthpath() {
        return healthpath;
    }

    public void setHealthpath(String healthpath) {
        this.healthpath = healthpath;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getStationcode() {
        return stationcode;
    }

    public void setStationcode(String stationcode) {
        this.stationcode = stationcode;
    }

    public String getMarriageid() {
        return marriageid;
    }

    public void setMarriageid(String marriageid) {
        this.marriageid = marriageid;
    }

    /**
     * Leaves the string fields declared here null and isState at 0, so a caller can fill the
     * profile through the setters.
     */
    public StaffInfoModel() {

    }

    /**
     * Restores a profile from a parcel filled by writeToParcel. The reads must follow that
     * method's sequence exactly, because the parcel keeps no field names and one read out of place
     * shifts every later value into the wrong field.
     */
    protected StaffInfoModel(Parcel in) {
        serviceareaId = in.readString();
        areaName = in.readString();
        // Position three holds an int. Changing this to readString without also changing writeInt
        // in writeToParcel would throw off every later read.
        isState = in.readInt();
        marriageid = in.readString();
        personalinfoId = in.readString();
        healthpath = in.readString();
        stationdate = in.readString();
        fullname = in.readString();
        gender = in.readString();
        phoneno = in.readString();
        telno = in.readString();
        educationid = in.readString();
        address = in.readString();
        remark = in.readString();
        natives = in.readString();
        nationid = in.readString();
        idnumber = in.readString();
        strStateId = in.readString();
        cardpath = in.readString();
        picpath = in.readString();
        bankpath = in.readString();
        employeeId = in.readString();
        urgentcontact = in.readString();
        urgenttelephone = in.readString();
        urgentrelation = in.readString();
        // stationcode and orgId come last even though they are declared earlier. Appending new
        // fields at the end of both methods keeps the existing positions intact.
        stationcode = in.readString();
        orgId = in.readString();
    }

    public String getUrgentcontact() {
        return urgentcontact;
    }

    public void setUrgentcontact(String urgentcontact) {
        this.urgentcontact = urgentcontact;
    }

    public String getUrgenttelephone() {
        return urgenttelephone;
    }

    public void setUrgenttelephone(String urgenttelephone) {
        this.urgenttelephone = urgenttelephone;
    }

    public String getUrgentrelation() {
        return urgentrelation;
    }

    public void setUrgentrelation(String urgentrelation) {
        this.urgentrelation = urgentrelation;
    }


    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getStationdate() {
        return stationdate;
    }

    public void setStationdate(String stationdate) {
        this.stationdate = stationdate;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }


    public String getEducationid() {
        return educationid;
    }

    public void setEducationid(String educationid) {
        this.educationid = educationid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNatives() {
        return natives;
    }

    public void setNatives(String natives) {
        this.natives = natives;
    }

    public String getNationid() {
        return nationid;
    }

    public void setNationid(String nationid) {
        this.nationid = nationid;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getStrStateId() {
        return strStateId;
    }

    public void setStrStateId(String strStateId) {
        this.strStateId = strStateId;
    }


    public String getCardpath() {
        return cardpath;
    }

    public void setCardpath(String cardpath) {
        this.cardpath = cardpath;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getBankpath() {
        return bankpath;
    }

    public void setBankpath(String bankpath) {
        this.bankpath = bankpath;
    }

    /**
     * Public static CREATOR that Android uses to turn a parcel back into a StaffInfoModel through
     * the Parcel constructor. newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<StaffInfoModel> CREATOR = new Creator<StaffInfoModel>() {
        @Override
        public StaffInfoModel createFromParcel(Parcel in) {
            return new StaffInfoModel(in);
        }

        @Override
        public StaffInfoModel[] newArray(int size) {
            return new StaffInfoModel[size];
        }
    };

    /**
     * Returns 0 since no file descriptors are parceled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twenty-seven values in the same sequence the Parcel constructor reads. flags
     * plays no part, since every value is a string or an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceareaId);
        dest.writeString(areaName);
        dest.writeInt(isState);
        dest.writeString(marriageid);
        dest.writeString(personalinfoId);
        dest.writeString(healthpath);
        dest.writeString(stationdate);
        dest.writeString(fullname);
        dest.writeString(gender);
        dest.writeString(phoneno);
        dest.writeString(telno);
        dest.writeString(educationid);
        dest.writeString(address);
        dest.writeString(remark);
        dest.writeString(natives);
        dest.writeString(nationid);
        dest.writeString(idnumber);
        dest.writeString(strStateId);
        dest.writeString(cardpath);
        dest.writeString(picpath);
        dest.writeString(bankpath);
        dest.writeString(employeeId);
        dest.writeString(urgentcontact);
        dest.writeString(urgenttelephone);
        dest.writeString(urgentrelation);
        dest.writeString(stationcode);
        dest.writeString(orgId);
    }
}
