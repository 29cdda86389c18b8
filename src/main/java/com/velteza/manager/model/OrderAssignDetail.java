/*
 * BaseModel subclass for an order assignment: task ID, assignee ID, assign type and task name, all
 * strings with plain getters and setters.
 */
package com.velteza.manager.model;

/**
 *订单指派数据
 */
public class OrderAssignDetail extends BaseModel {
    private String taskId;
    private String taskAssigneeId;
    /**
     * A free-form string; nothing here limits which values it may hold.
     */
    private String assignType;
    private String taskName;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskAssigneeId() {
        return taskAssigneeId;
    }

    public void setTaskAssigneeId(String taskAssigneeId) {
        this.taskAssigneeId = taskAssigneeId;
    }

    public String getAssignType() {
        return assignType;
    }

    public void setAssignType(String assignType) {
        this.assignType = assignType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
