/*
 * Builds a WeChat Pay client request for a prepay id: it fills in the fixed app and merchant ids,
 * a random 32-character hex nonce and the current time in seconds, then signs the fields.
 */
package com.velteza.manager.pay.wxpay;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.velteza.manager.utils.MD5Utils;

import java.util.UUID;

/**
 * 生成微信支付请求并签名
 */
public class WXSignUtil {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    // 商户号
    public static final String MCH_ID = "YOUR_WX_PARTNER_ID";
    // API密钥
    public static final String API_KEY = "YOUR_WX_API_KEY";

    public static PayReq genPayReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Seconds since the epoch, not milliseconds.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 参数按字母顺序拼接后加上 key 取 MD5
        String content = "appid=" + req.appId
                + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp
                + "&key=" + API_KEY;
        // MD5Utils returns lowercase hex and the signature is sent uppercase, so "ab12" becomes
        // "AB12".
        req.sign = MD5Utils.MD5Encode(content).toUpperCase();
        return req;
    }
}
