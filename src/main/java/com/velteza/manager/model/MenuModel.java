package com.velteza.manager.model;

import java.util.LinkedHashMap;

/**
 * Order menus: service type name to type id, in the server's order.
 */
public class MenuModel {
    private LinkedHashMap<String, String> type;

    public LinkedHashMap<String, String> getType() {
        return type;
    }

    public void setType(LinkedHashMap<String, String> type) {
        this.type = type;
    }
}
