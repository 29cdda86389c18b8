// Stand-in for the Alibaba mobile analytics SDK's MANAnalytics: records setup and account calls.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

import java.util.List;

public class MANAnalytics {
    /**
     * Calls are only recorded as strings in the shared list; unlike the real SDK, nothing is
     * reported.
     */
    private final List<String> events;
    private final MANTracker tracker;

    MANAnalytics(List<String> events) {
        this.events = events;
        tracker = new MANTracker(events);
    }

    public void turnOnDebug() {
        events.add("turnOnDebug");
    }

    public void init(Application application, Context context) {
        events.add("init:" + application.getPackageName());
    }

    public void turnOffAutoPageTrack() {
        events.add("turnOffAutoPageTrack");
    }

    public void userRegister(String userNick) {
        events.add("userRegister:" + userNick);
    }

    public void updateUserAccount(String userNick, String userId) {
        events.add("updateUserAccount:" + userNick + "," + userId);
    }

    public MANTracker getDefaultTracker() {
        return tracker;
    }
}
