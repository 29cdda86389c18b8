/*
 * BaseModel subclass for one goods item in an asset application: an audit amount, an info-apply
 * ID, a name, a unit price, a total price, a check-status text and an int item state, each with a
 * getter and setter.
 */
package com.velteza.manager.model;

/**
 * 物品
 */
public class GoodsModel extends BaseModel {

    /**
     * auditorAmount : 1
     * infoApplyId : 365e3cf90bfa4388832b3627c4a89274
     */
    private String auditorAmount;
    private String infoApplyId;
    // 物品名
    private String goodsName;
    // 物品价格
    private String price;
    // 物品总价格
    private String sumPrice;
    // 审核状态
    private String strCheckStatus;

    // 物品状态
    private int itemState;

    /**
     * itemState is an int that defaults to 0, while the check status is separate text in
     * strCheckStatus; this class does not link the two.
     */
    public int getItemState() {
        return itemState;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    /**
     * Stored as given; nothing here computes it from price or auditorAmount, which are also plain
     * strings.
     */
    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getInfoApplyId() {
        return infoApplyId;
    }

    public void setInfoApplyId(String infoApplyId) {
        this.infoApplyId = infoApplyId;
    }

    public String getAuditorAmount() {
        return auditorAmount;
    }

    public void setAuditorAmount(String auditorAmount) {
        this.auditorAmount = auditorAmount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStrCheckStatus() {
        return strCheckStatus;
    }

    public void setStrCheckStatus(String strCheckStatus) {
        this.strCheckStatus = strCheckStatus;
    }
}
