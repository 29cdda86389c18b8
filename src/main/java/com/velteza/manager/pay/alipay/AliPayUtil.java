/*
 * Builds the Alipay order string as quoted key=value pairs joined by '&': the merchant constants
 * first, then the caller's order number, subject, body and fee, then a fixed service, payment type
 * and charset.
 */
package com.velteza.manager.pay.alipay;

/**
 * 支付宝订单信息
 */
public class AliPayUtil {
    // 商户PID
    public static final String PARTNER = "YOUR_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "YOUR_SELLER_ID";
    // 服务器异步通知页面路径
    public static final String NOTIFY_URL = "YOUR_NOTIFY_URL";

    /**
     * The string holds no sign or sign_type pair; SignUtils.sign and SignUtils.getSignType produce
     * those.
     */
    public static String getOrderInfo(String orderNo, String subject, String body, String totalFee) {
        return "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + totalFee + "\""
                + "&notify_url=\"" + NOTIFY_URL + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }
}
