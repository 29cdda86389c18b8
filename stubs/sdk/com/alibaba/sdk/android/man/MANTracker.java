// Stand-in for the Alibaba mobile analytics SDK's MANTracker: records each hit sent.
package com.alibaba.sdk.android.man;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MANTracker {
    private final List<String> events;

    MANTracker(List<String> events) {
        this.events = events;
    }

    public void send(Map<String, String> hit) {
        events.add("send:" + new TreeMap<>(hit));
    }
}
