// Stand-in for the Alibaba mobile analytics SDK's MANPageHitHelper: records pages appearing and leaving.
package com.alibaba.sdk.android.man;

import android.app.Activity;

import java.util.List;

public class MANPageHitHelper {
    private final List<String> events;

    MANPageHitHelper(List<String> events) {
        this.events = events;
    }

    public void pageAppear(Activity activity) {
        events.add("pageAppear:" + activity.getClass().getSimpleName());
    }

    public void pageDisAppear(Activity activity) {
        events.add("pageDisAppear:" + activity.getClass().getSimpleName());
    }
}
