// Stand-in for the Alibaba Cloud push SDK's PushServiceFactory: a local push service with a stable device id.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new LocalPushService(context.getApplicationContext());
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final String deviceId;
        private String account;

        LocalPushService(Context context) {
            SharedPreferences sp = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            String id = sp.getString("deviceId", null);
            if (id == null) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                sp.edit().putString("deviceId", id).apply();
            }
            deviceId = id;
        }

        /**
         * Every call succeeds and is answered on the main thread with no network; onFailed is
         * never called, unlike the real service, which can fail.
         */
        private void answer(final CommonCallback callback, final String response) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            answer(callback, deviceId);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            answer(callback, account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            String unbound = account;
            account = null;
            answer(callback, unbound);
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    }
}
