// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment comes back cancelled (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test-only: what the user would do in Alipay for an order. */
    public interface Payer {
        String pay(String orderInfo);
    }

    private static volatile Payer payer;

    public static void setPayerForTest(Payer testPayer) {
        payer = testPayer;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        Payer current = payer;
        if (current != null) {
            return current.pay(orderInfo);
        }
        return "resultStatus={6001};memo={操作已经取消};result={}";
    }
}
