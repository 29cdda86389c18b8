/*
 * Serializable bean for one day's attendance detail: the date, the on-duty and off-duty times,
 * address info for each, and a remark for each. fastjson @JSONField annotations bind JSON keys to
 * fields whose Java names differ, for example strOnDuty to onTime and ondutyinfo to onInfo. The
 * fields are public and also have getters and setters.
 */
package com.velteza.manager.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 考勤详情
 */
public class AttendanceDetailModel implements Serializable {
    // 日期
    @JSONField(name = "signDate")
    public String date;

    /**
     * 上班时间
     */
    @JSONField(name = "strOnDuty")
    public String onTime;
    /**
     * 上班地址
     */
    @JSONField(name = "ondutyinfo")
    public String onInfo;
    /**
     * 下班时间
     */
    @JSONField(name = "strOffDuty")
    public String offTime;
    /**
     * 下班地址
     */
    @JSONField(name = "offdutyinfo")
    public String offInfo;

    /**
     * 上班备注
     */
    @JSONField(name = "onRemark")
    public String onRemark;
    /**
     * 下班备注
     */
    @JSONField(name = "offRemark")
    public String offRemark;

    /**
     * The remarks have no default, so a key missing from the JSON leaves them null, unlike
     * AttendanceModel, whose remarks start as empty strings.
     */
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOnInfo() {
        return onInfo;
    }

    public void setOnInfo(String onInfo) {
        this.onInfo = onInfo;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getOffInfo() {
        return offInfo;
    }

    public void setOffInfo(String offInfo) {
        this.offInfo = offInfo;
    }

    /**
     * Lists all seven fields, and a null field prints as the text null. Unlike the other values,
     * date is printed without surrounding quotes.
     */
    @Override
    public String toString() {
        return "AttendanceDetailModel{" +
                "date=" + date +
                ", onTime='" + onTime + '\'' +
                ", onInfo='" + onInfo + '\'' +
                ", offTime='" + offTime + '\'' +
                ", offInfo='" + offInfo + '\'' +
                ", onRemark='" + onRemark + '\'' +
                ", offRemark='" + offRemark + '\'' +
                '}';
    }
}
