/*
 * Public-field bean for an employee entry: ID, full name and confirmation flag, bound to JSON keys
 * by @JSONField.
 */
package com.velteza.manager.model;

import com.alibaba.fastjson.annotation.JSONField;

public class EmpsModel {
    /**
     * employeeid : 9b2185cce4314368b7c5664e77a313c0
     * fullname : 小明
     * isConfirm : 0
     */
    @JSONField(name="employeeid")
    public String employeeid;
    @JSONField(name="fullname")
    public String fullname;
    /**
     * Kept as a string ("0" in the sample); nothing here converts it.
     */
    @JSONField(name="isConfirm")
    public String isConfirm;
}
