// Stand-in for the Alibaba Cloud push SDK's MessageReceiver: turns the push broadcast into onMessage.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        onMessage(context, new CPushMessage(intent.getStringExtra("messageId"),
                intent.getStringExtra("title"), intent.getStringExtra("content")));
    }

    protected void onMessage(Context context, CPushMessage message) {
    }
}
