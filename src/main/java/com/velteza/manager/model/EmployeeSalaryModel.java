/*
 * BaseModel subclass holding an employee's salary result: a nested SalaryModel with three amounts,
 * a state text, the employee ID and the full name. Its getters and setters only read and write
 * fields.
 */
package com.velteza.manager.model;

/**
 * 员工工资
 */
public class EmployeeSalaryModel extends BaseModel {

    /**
     * salary : {"shouldSalary":"0","deductSalary":"0","realitySalary":"0"}
     * state : 1
     * strStateId : 你丫没工资
     * message : success
     * employeeId : 5f009fa3fb054d2592014932fc462906
     * fullName : text
     */

    private SalaryModel salary;
    private String strStateId;
    private String employeeId;
    private String fullName;

    public String getStrStateId() {
        return strStateId;
    }

    public void setStrStateId(String strStateId) {
        this.strStateId = strStateId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Returns the nested object itself, which is null until it is set or mapped.
     */
    public SalaryModel getSalary() {
        return salary;
    }

    public void setSalary(SalaryModel salary) {
        this.salary = salary;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing EmployeeSalaryModel; code
     * outside this class must create it as outer.new SalaryModel().
     */
    public class SalaryModel {
        /**
         * shouldSalary : 0
         * deductSalary : 0
         * realitySalary : 0
         */

        private String shouldSalary;
        /**
         * All three amounts are strings, "0" in the sample, so no arithmetic happens here.
         */
        private String deductSalary;
        private String realitySalary;

        public String getShouldSalary() {
            return shouldSalary;
        }

        public void setShouldSalary(String shouldSalary) {
            this.shouldSalary = shouldSalary;
        }

        public String getDeductSalary() {
            return deductSalary;
        }

        public void setDeductSalary(String deductSalary) {
            this.deductSalary = deductSalary;
        }

        public String getRealitySalary() {
            return realitySalary;
        }

        public void setRealitySalary(String realitySalary) {
            this.realitySalary = realitySalary;
        }
    }
}
