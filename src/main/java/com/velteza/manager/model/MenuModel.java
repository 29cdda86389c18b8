package com.velteza.manager.model;

import java.util.Map;

/**
 * Order menus: service type name to type id.
 */
public class MenuModel {
    private Map<String, String> type;

    public Map<String, String> getType() {
        return type;
    }

    public void setType(Map<String, String> type) {
        this.type = type;
    }
}
