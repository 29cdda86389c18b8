/*
 * Plain mutable holder of nine string fields for the manager's profile and session, each read and
 * written only through its own getter and setter; any field that is never set stays null.
 */
package com.velteza.manager.model;

/**
 * Signed-in manager, filled from the login reply and kept in the local database.
 */
public class UserModel {
    private String fullName;
    /**
     * Employee id; NetUtils.getRequest sends it beside the token, passing it on as it is.
     */
    private String employeeId;
    private String stationCode;
    private String orgId;
    private String picUrl;
    private String gradeCode;
    /**
     * NetUtils.getRequest puts this token and the employee id into the parameters of every new
     * request whenever a current user exists.
     */
    private String token;
    private String orgName;
    private String phoneNo;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
