/*
 * Plain bean that pairs a service area's display name with its ID; each field has a getter and
 * setter and no other logic.
 */
package com.velteza.manager.model;

/**
 * 订单服务地区
 */
public class AreasModel {
    /**
     * areaname : 广州
     * serviceareaId : 4165531fbba242578562ef55fe836b22
     */

    private String areaname;
    /**
     * An opaque ID string; this class never parses or checks it.
     */
    private String serviceareaId;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getServiceareaId() {
        return serviceareaId;
    }

    public void setServiceareaId(String serviceareaId) {
        this.serviceareaId = serviceareaId;
    }
}
