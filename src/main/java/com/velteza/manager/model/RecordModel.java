/*
 * Holds one record as plain strings: an employee id, full name, organization name and sign date,
 * then on-duty and off-duty triples of time, info text and remark. It has no logic, and each value
 * is stored and returned unchanged through its getter and setter. employeeId, orgName, signDate
 * and offRemark are also public, so they can be set directly.
 */
package com.velteza.manager.model;

public class RecordModel extends BaseModel {

    public String employeeId;
    private String fullName;
    public String orgName;
    public String signDate;
    private String onDutyTime;
    private String ondutyinfo;
    private String offDutyTime;
    private String offdutyinfo;

    /**
     * onRemark is private while its off-duty counterpart offRemark is public, so only the off-duty
     * remark can be assigned without a setter.
     */
    private String onRemark;
    public String offRemark;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOffRemark() {
        return offRemark;
    }

    public void setOffRemark(String offRemark) {
        this.offRemark = offRemark;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getOnDutyTime() {
        return onDutyTime;
    }

    public void setOnDutyTime(String onDutyTime) {
        this.onDutyTime = onDutyTime;
    }

    public String getOndutyinfo() {
        return ondutyinfo;
    }

    public void setOndutyinfo(String ondutyinfo) {
        this.ondutyinfo = ondutyinfo;
    }

    public String getOffDutyTime() {
        return offDutyTime;
    }

    public void setOffDutyTime(String offDutyTime) {
        this.offDutyTime = offDutyTime;
    }

    public String getOffdutyinfo() {
        return offdutyinfo;
    }

    public void setOffdutyinfo(String offdutyinfo) {
        this.offdutyinfo = offdutyinfo;
    }

    public String getOnRemark() {
        return onRemark;
    }

    public void setOnRemark(String onRemark) {
        this.onRemark = onRemark;
    }
}
