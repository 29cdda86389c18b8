/*
 * Bean extending BaseModel for an asset application record: an application number, a total amount,
 * the application name and the employee ID, each exposed through a getter and setter.
 */
package com.velteza.manager.model;

public class AssetRecardModel extends BaseModel {

    /**
     * applyNum : TS201607070002
     * total : 1000
     */

    private String applyNum;
    /**
     * A double, so fractional totals are kept as given, such as the sample's 1000; no rounding is
     * applied here.
     */
    private double total;
    private String assetApplyName;
    private String employeeId;

    public String getAssetApplyName() {
        return assetApplyName;
    }

    public void setAssetApplyName(String assetApplyName) {
        this.assetApplyName = assetApplyName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
