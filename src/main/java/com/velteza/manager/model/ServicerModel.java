package com.velteza.manager.model;

import java.util.ArrayList;
import java.util.List;

public class ServicerModel {
    public ServicerModel() {
    }

    public String name;
    public String remark;

    // Each line has the form "name:remark"
    public static List<ServicerModel> parseRemarks(String rawData) {
        // Null input gives null, not an empty list.
        List<ServicerModel> list = null;
        if (rawData != null) {
            list = new ArrayList<>();
            String[] re = rawData.split("\n");
            for (int i = 0; i < re.length; i++) {
                ServicerModel model = new ServicerModel();
                // Only text between the first and second colon becomes the remark. Anything after
                // a later colon is dropped; a line without one gets an empty remark.
                String[] ele = re[i].split(":");
                model.name = ele[0];
                model.remark = ele.length > 1 ? ele[1] : "";
                list.add(model);
            }
        }
        return list;
    }
}
