/*
 * Drives Alipay and WeChat payments for subclass activities and reports the outcome with toasts
 * and dialogs. For Alipay, a subclass calls checkNativeApp with the order details. A worker thread
 * then posts SDK_CHECK_FLAG to mHandler, which on the main thread calls aliPay. aliPay signs the
 * order and runs PayTask on another thread, which posts SDK_PAY_FLAG with the raw result. The
 * handler checks the returned text against orderInfo and shows the outcome; for a pending payment
 * it opens a dialog whose button asks the server for the order status. isEnable is shared with
 * subclasses to block a second payment while one is running.
 */
package com.velteza.manager.wxapi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.velteza.manager.activity.BaseActivity;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.pay.alipay.AliPayUtil;
import com.velteza.manager.pay.alipay.PayResult;
import com.velteza.manager.pay.alipay.SignUtils;
import com.velteza.manager.pay.wxpay.WXSignUtil;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.AlertDialog;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class PayBaseActivity extends BaseActivity {
    /**
     * Two distinct message codes that tell mHandler which background task posted a message.
     */
    protected static final int SDK_CHECK_FLAG = 9425;
    protected static final int SDK_PAY_FLAG = 2088;
    /**
     * Built while the activity object is constructed; doWXPay registers it and sends the payment
     * request through it.
     */
    protected IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    
    /**
     * Subclasses clear this when a payment starts; the result handler, the failed-signing path and
     * the missing-WeChat path here set it back to true.
     */
    protected boolean isEnable = true;
    protected String orderNo;
    protected String goodsName;
    protected String goodsDetail;
    protected String totalFee;
    protected String orderInfo ;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it. As a field
     * initializer it is created with the activity object, so messages posted from the worker
     * threads are handled on that thread, where toasts and dialogs can be shown.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                   isEnable = true;
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // The check only decides this toast; the status branches below run either way.
                    if(!checkSignWithPublicRSA(resultInfo)){
                        UIUtils.showToast("订单信息错误") ;
                    }
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UIUtils.showToast("支付成功") ; 
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        // "8000"代表支付结果还在等待确认
                        showSureAlert("支付确认中");
                    }else {
                        UIUtils.showToast("支付失败") ;
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Runs on the main thread; aliPay starts another worker thread for the actual
                    // payment.
                    boolean isExist = (Boolean) msg.obj;
                    if (isExist) {
                        aliPay();
                    } else {
                        isEnable = true;
                        UIUtils.showToast("请安装支付宝客户端再完成支付") ;
                    }
                    break;
                }
                default:
                    break;
            }
        };
    } ;
    
    protected void aliPay() {
        try {
            // start the pay.
            orderInfo = AliPayUtil.getOrderInfo(orderNo, goodsName, goodsDetail, totalFee);
            // Only the signature is URL-encoded; orderInfo stays raw and is kept in the field so
            // checkSignWithPublicRSA can compare the returned text with it.
            String sign = URLEncoder.encode(SignUtils.sign(orderInfo), "UTF-8");
            // Produces orderInfo followed by &sign="<encoded signature>"& and the sign type
            // string, all in one request string for PayTask.
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + SignUtils.getSignType();
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PayBaseActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);

                    // pay returns the result string directly, which is why it runs off the main
                    // thread and the result goes back through mHandler.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (UnsupportedEncodingException e) {
            // Re-enabling lets the user try again when the signature cannot be encoded.
            isEnable = true;
        }
    }

    /**
     * Stores the order details that aliPay reads after the SDK_CHECK_FLAG message arrives, so a
     * second call before then replaces them. orderNo is also the key doPayOver uses later.
     */
    protected void checkNativeApp(String orderNo,String goodsName,String goodsDetail,String totalFee) {
        this.orderNo= orderNo ;
        this.goodsName=goodsName;
        this.goodsDetail=goodsDetail;
        this.totalFee=totalFee;
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(PayBaseActivity.this);
                // 始终视为已安装支付宝客户端
                boolean isExist = true;
                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                msg.obj = isExist;
                mHandler.sendMessage(msg);
            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }
    
    /**
     * Non-cancelable, so the user must tap the button, which then queries the server through
     * doPayOver for the final state.
     */
    protected void showSureAlert(String state){
        new AlertDialog(this).builder().setCancelable(false).setMsg(state).setPositiveButton("确定",
            new View.OnClickListener() {
                public void onClick(View v) {
                    doPayOver() ;
                }
            }).show();
    }
    /**
     * Same non-cancelable dialog, but the button's handler does nothing further.
     */
    protected void showAlert(String state){
       new AlertDialog(this).builder().setCancelable(false).setMsg(state).setPositiveButton("确定",
            new View.OnClickListener() {
                public void onClick(View v) {
                }
            }).show();
    }
    
    /**
     * prepayId goes straight to WXSignUtil.genPayReq. The payment result does not come back
     * through this method but through the WeChat SDK callback, so isEnable stays false on this
     * path until that callback resets it.
     */
    protected void doWXPay(String prepayId) {
        if (msgApi.isWXAppInstalled()) {
            // 将该app注册到微信
            msgApi.registerApp("YOUR_WX_APP_ID");
            msgApi.sendReq(WXSignUtil.genPayReq(prepayId));
        }else{
            UIUtils.showToast("请先安装微信客户端再完成支付") ;
            isEnable = true; 
        }

    };

    /**
     * Queries the server for the orderNo stored by checkNativeApp. A status of 1 is shown as
     * success and any other value as failure; isEnable is not changed here.
     */
    private void doPayOver() {
        showProgressDialog("正在获取最新信息...");
        RequestParams params = NetUtils.getRequest();
        params.put("outTradeOrder", orderNo);
        HttpClientManager.get(this, "/Manage/GetPayStutas", params, new ResponseListener() {

            @Override
            public void onError(BaseModel errorMsg) {
                dismissProgressDialog();
                UIUtils.showToast(errorMsg.getMsg());
            }

            @Override
            public void onSuccess(String responseJson) {
                dismissProgressDialog();
                JSONObject jo = JSON.parseObject(responseJson);
                if (jo.getIntValue("status") == 1) {
                    UIUtils.showToast("支付成功") ;
                } else {
                    UIUtils.showToast("支付失败") ;
                }
            }
        });
    }
    /**
     * Returns true for null or empty content. Otherwise everything from the first &success onward
     * is dropped, and the rest must equal orderInfo exactly. For example, content
     * a="1"&success="true"&sign="x" is cut to a="1", which must match the string built in aliPay.
     * Only when the two match is SignUtils.checkSign run on the full content, and a return of 1
     * fails the check.
     */
    protected boolean checkSignWithPublicRSA(String content){
        boolean mark= true ;
        if(!TextUtils.isEmpty(content)){
            // 去掉返回信息末尾的 &success 部分再与订单信息比对
            int index = content.indexOf("&success");
            String newData = index >= 0 ? content.substring(0,index) : content;
            if(TextUtils.isEmpty(newData)||TextUtils.isEmpty(orderInfo)||!orderInfo.equals(newData)){
                mark= false ;
            }else{
                int result = SignUtils.checkSign(content);
                if(result==1){
                    mark= false ;
                }
            }
        }
        return mark ;
    }
}
