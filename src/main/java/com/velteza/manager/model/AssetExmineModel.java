/*
 * Bean for an asset application under review, extending BaseModel. It holds the application's ID,
 * state, time, name and applicant, two GoodsModel lists, a submit type and a token. Its getters
 * and setters only read and write fields, with no checks or conversion.
 */
package com.velteza.manager.model;

import java.util.ArrayList;

/**
 * 资产审核
 */
public class AssetExmineModel extends BaseModel {

    /**
     * assetsApplyId : a4ebe4775ac8426e96f9bb2203b2047d
     * assetdecinfolist : [{"auditorAmount":"1","infoApplyId":"365e3cf90bfa4388832b3627c4a89274"}]
     */

    private String assetsApplyId;
    /**
     * A list of GoodsModel entries; per the sample above, each carries an auditorAmount and an
     * infoApplyId.
     */
    private ArrayList<GoodsModel> assetdecinfolist;
    private String applyForAssetsState;
    /**
     * Kept as a raw long; no conversion or formatting happens here.
     */
    private long applyTime;
    private String assetApplyName;
    private String employeeId;
    /**
     * A second GoodsModel list, kept apart from assetdecinfolist; this class never merges or
     * compares the two.
     */
    private ArrayList<GoodsModel> itmeInfo;
    /**
     * A plain int that stays 0 until set; no range is checked.
     */
    private int submitType;
    private String token;

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ArrayList<GoodsModel> getItmeInfo() {
        return itmeInfo;
    }

    /**
     * Stores the list reference itself, not a copy, so later edits to the passed list show through
     * getItmeInfo.
     */
    public void setItmeInfo(ArrayList<GoodsModel> itmeInfo) {
        this.itmeInfo = itmeInfo;
    }

    public ArrayList<GoodsModel> getAssetdecinfolist() {
        return assetdecinfolist;
    }

    public void setAssetdecinfolist(ArrayList<GoodsModel> assetdecinfolist) {
        this.assetdecinfolist = assetdecinfolist;
    }

    public String getApplyForAssetsState() {
        return applyForAssetsState;
    }

    public void setApplyForAssetsState(String applyForAssetsState) {
        this.applyForAssetsState = applyForAssetsState;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getAssetApplyName() {
        return assetApplyName;
    }

    public void setAssetApplyName(String assetApplyName) {
        this.assetApplyName = assetApplyName;
    }

    public String getAssetsApplyId() {
        return assetsApplyId;
    }

    public void setAssetsApplyId(String assetsApplyId) {
        this.assetsApplyId = assetsApplyId;
    }



}
