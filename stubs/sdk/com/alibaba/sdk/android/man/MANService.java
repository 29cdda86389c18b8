// Stand-in for the Alibaba mobile analytics SDK's MANService: records the analytics calls in memory.
package com.alibaba.sdk.android.man;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MANService {
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final MANAnalytics analytics = new MANAnalytics(events);
    private final MANPageHitHelper pageHitHelper = new MANPageHitHelper(events);

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return analytics;
    }

    public MANPageHitHelper getMANPageHitHelper() {
        return pageHitHelper;
    }

    /** What was recorded so far, oldest first, e.g. "pageAppear:LoginActivity". */
    public List<String> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
