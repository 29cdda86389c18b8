/*
 * Public-field bean for an employee's status on one date: the ID, the full name and a list of
 * slot/status pairs.
 */
package com.velteza.manager.model;

import java.util.List;

/**
 * 员工状态的数据
 */
public class EmpStatusModel {

    /**
     * date : 2016-05-13
     * employeeId : 3251b469606546db9e378e8bebe24f27
     * fullName : 放假他
     * staffSlotAndStatusList : [{"slot":"0-15","status":1},{"slot":"96-111","status":0}]
     */
    public String date;
    public String employeeId;
    public String fullName;
    /**
     * slot : 0-15
     * status : 1
     */
    public List<StaffSlotAndStatus> staffSlotAndStatusList;
    /**
     * Pairs a slot range string such as 0-15 with an int status; this class interprets neither.
     */
    public static class StaffSlotAndStatus {
        public String slot;
        public int status;

    }
}
