/*
 * Holds sign-in and sign-out details as pairs of strings: an address, a remark and a time text for
 * each side. It has no logic; each value is stored and returned unchanged through its getter and
 * setter.
 */
package com.velteza.manager.model;

public class SignModel extends BaseModel {


    private String onAddress;
    private String offAddress;


    private String onRemark;
    private String offRemark;
    //签到时间
    private String strOnDuty;
    /**
     * Pairs with strOnDuty above; both are kept as text with no parsing or format check.
     */
    private String strOffDuty;

    public String getStrOffDuty() {
        return strOffDuty;
    }

    public void setStrOffDuty(String strOffDuty) {
        this.strOffDuty = strOffDuty;
    }

    public String getOnAddress() {
        return onAddress;
    }

    public void setOnAddress(String onAddress) {
        this.onAddress = onAddress;
    }

    public String getOffAddress() {
        return offAddress;
    }

    public void setOffAddress(String offAddress) {
        this.offAddress = offAddress;
    }


    public String getOnRemark() {
        return onRemark;
    }

    public void setOnRemark(String onRemark) {
        this.onRemark = onRemark;
    }

    public String getOffRemark() {
        return offRemark;
    }

    public void setOffRemark(String offRemark) {
        this.offRemark = offRemark;
    }

    public String getStrOnDuty() {
        return strOnDuty;
    }

    public void setStrOnDuty(String strOnDuty) {
        this.strOnDuty = strOnDuty;
    }

}
