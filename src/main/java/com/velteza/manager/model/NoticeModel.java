/*
 * Plain mutable holder for one notice: six fields, each read and written only through its own
 * getter and setter, with no checks on the values.
 */
package com.velteza.manager.model;

/**
 * Push notice, stored locally. onOff tells whether it has been opened; time in epoch millis.
 */
public class NoticeModel {
    /**
     * The id and type default to 0 and the strings to null until they are set.
     */
    private int id;
    private int type;
    private String name;
    private String msg;
    private long time;
    /**
     * Defaults to false, so a freshly built notice counts as unopened until setOnOff(true) is
     * called.
     */
    private boolean onOff;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }
}
