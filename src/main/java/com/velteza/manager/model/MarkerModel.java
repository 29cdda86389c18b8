/*
 * Holder for one staff marker on the map, with a plain getter and setter per field and no checks.
 */
package com.velteza.manager.model;

/**
 * Staff position on the map. status 1 idle, 0 busy; coordinateX longitude, coordinateY latitude.
 */
public class MarkerModel {
    /**
     * In this model 1 means idle. The employee status list labels status 1 as busy, so the two
     * status fields must not be mixed.
     */
    private int status;
    /**
     * Doubles keep the full precision of each coordinate as received.
     */
    private double coordinateX;
    private double coordinateY;
    /**
     * Free text shown with the marker; nothing here limits its length.
     */
    private String mymessage;
    private String picPath;
    private String fullName;
    /**
     * The employee identifier is kept as text, as in the other staff models.
     */
    private String employeeId;
    private String telephone;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getMymessage() {
        return mymessage;
    }

    public void setMymessage(String mymessage) {
        this.mymessage = mymessage;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
