/*
 * Holder for one leave request, with a plain getter and setter per field and no validation or
 * conversion.
 */
package com.velteza.manager.model;

/**
 * Leave request. checkstatus: 0 not reviewed, 1 agreed, 2 refused; dates in epoch millis.
 */
public class LeaveInfoModel {
    private String fullname;
    private String leavereason;
    /**
     * The day count is stored as given, not computed from the start and end dates, so the two can
     * differ.
     */
    private int leavecountday;
    /**
     * Setters accept any int, not only the three documented status values.
     */
    private int checkstatus;
    private String phoneno;
    /**
     * Start and end are millisecond values that java.util.Date(long) can take directly.
     */
    private long leavestartdate;
    private long leaveenddate;
    private String remark;
    /**
     * The request's identifier is kept as text, not as a number.
     */
    private String leaveinfoId;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getLeavereason() {
        return leavereason;
    }

    public void setLeavereason(String leavereason) {
        this.leavereason = leavereason;
    }

    public int getLeavecountday() {
        return leavecountday;
    }

    public void setLeavecountday(int leavecountday) {
        this.leavecountday = leavecountday;
    }

    public int getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(int checkstatus) {
        this.checkstatus = checkstatus;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public long getLeavestartdate() {
        return leavestartdate;
    }

    public void setLeavestartdate(long leavestartdate) {
        this.leavestartdate = leavestartdate;
    }

    public long getLeaveenddate() {
        return leaveenddate;
    }

    public void setLeaveenddate(long leaveenddate) {
        this.leaveenddate = leaveenddate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLeaveinfoId() {
        return leaveinfoId;
    }

    public void setLeaveinfoId(String leaveinfoId) {
        this.leaveinfoId = leaveinfoId;
    }
}
