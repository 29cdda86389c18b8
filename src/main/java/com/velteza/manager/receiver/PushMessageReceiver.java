/*
 * Hands the content string of each message from the Alibaba push SDK to the shared MessageHelper;
 * no other receiver callback is overridden.
 */
package com.velteza.manager.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.velteza.manager.hleper.MessageHelper;

/**
 * 接收推送消息，交给MessageHelper处理
 */
public class PushMessageReceiver extends MessageReceiver {
	@Override
	protected void onMessage(Context context, CPushMessage message) {
		MessageHelper.getInstance(context).operationMessage(message.getContent());
	}
}
