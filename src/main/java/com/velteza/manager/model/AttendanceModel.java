/*
 * Serializable bean for a day's attendance summary: the sign date, the morning and afternoon
 * check-in times, their addresses and two remarks. @JSONField names bind fields to JSON keys such
 * as onDutyTime and offAddress, and the am/pm Java names pair with the on/off keys. The fields are
 * public, with getters and setters.
 */
package com.velteza.manager.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 考勤数据
 */
public class AttendanceModel implements Serializable {
    // 日期
    @JSONField(name = "signDate")
    public String signDate;
    /**
     * 上午签到时间
     */
    @JSONField(name = "onDutyTime")
    public String amCheckTime;

    /**
     * 下午签到时间
     */
    @JSONField(name = "offDutyTime")
    public String pmCheckTime;


    /**
     * 上午签到位置
     */
    @JSONField(name = "onAddress")
    public String amCheckAddress;

    /**
     * 下午签到位置
     */
    @JSONField(name = "offAddress")
    public String pmCheckAddress;

    /**
     * 上午备注
     */
    @JSONField(name = "onRemark")
    public String amRemark = "";
    /**
     * 下午备注
     */
    @JSONField(name = "offRemark")
    public String pmRemark = "";

    /**
     * signDate has no getter or setter and is reached only through its public field.
     */
    public String getAmCheckTime() {
        return amCheckTime;
    }

    public String getPmCheckTime() {
        return pmCheckTime;
    }

    public String getAmCheckAddress() {
        return amCheckAddress;
    }

    public String getPmCheckAddress() {
        return pmCheckAddress;
    }

    /**
     * The remarks start as empty strings, so they read as "" rather than null until set; a setter
     * called with null still stores null.
     */
    public String getAmRemark() {
        return amRemark;
    }

    public String getPmRemark() {
        return pmRemark;
    }

    public void setAmCheckTime(String amCheckTime) {
        this.amCheckTime = amCheckTime;
    }

    public void setPmCheckTime(String pmCheckTime) {
        this.pmCheckTime = pmCheckTime;
    }

    public void setAmCheckAddress(String amCheckAddress) {
        this.amCheckAddress = amCheckAddress;
    }

    public void setPmCheckAddress(String pmCheckAddress) {
        this.pmCheckAddress = pmCheckAddress;
    }

    public void setAmRemark(String amRemark) {
        this.amRemark = amRemark;
    }

    public void setPmRemark(String pmRemark) {
        this.pmRemark = pmRemark;
    }

    /**
     * signDate is left out, and the other six fields are each printed in single quotes.
     */
    @Override
    public String toString() {
        return "Attendance{" +
                "amCheckTime='" + amCheckTime + '\'' +
                ", pmCheckTime='" + pmCheckTime + '\'' +
                ", amCheckAddress='" + amCheckAddress + '\'' +
                ", pmCheckAddress='" + pmCheckAddress + '\'' +
                ", amRemark='" + amRemark + '\'' +
                ", pmRemark='" + pmRemark + '\'' +
                '}';
    }
}
