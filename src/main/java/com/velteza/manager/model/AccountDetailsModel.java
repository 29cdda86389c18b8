/*
 * Holder for one wallet record, with a plain getter and setter per field and no conversion or
 * checks.
 */
package com.velteza.manager.model;

/**
 * Wallet record. txType 0 income, else spending; createTime in epoch millis.
 */
public class AccountDetailsModel {
    /**
     * Milliseconds value that java.util.Date(long) can take directly.
     */
    private long createTime;
    private String useInfo;
    private int txType;
    /**
     * Kept as text, so any number formatting or arithmetic is up to the caller.
     */
    private String balance;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUseInfo() {
        return useInfo;
    }

    public void setUseInfo(String useInfo) {
        this.useInfo = useInfo;
    }

    public int getTxType() {
        return txType;
    }

    public void setTxType(int txType) {
        this.txType = txType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
