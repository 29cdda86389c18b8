/*
 * Recharge screen: the user enters an amount, picks WeChat or Alipay and submits. The activity
 * then creates a charge record on the server and starts the matching payment through
 * PayBaseActivity. doSelect maps the checked radio button to a trade type. doCharge validates the
 * amount, requests the record, and passes its id to checkNativeApp or doWXPay. The WeChat SDK
 * delivers the WeChat result to onResp through handleIntent, on first launch or in onNewIntent,
 * and onResp asks the server for the final status. The inherited isEnable blocks new submissions
 * from the request until a result or an error comes back.
 */
package com.velteza.manager.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velteza.manager.R;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.data.HttpClientManager;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.velteza.manager.utils.NetUtils;
import com.velteza.manager.utils.Regex;
import com.velteza.manager.utils.UIUtils;
import com.velteza.manager.widget.HeaderView;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends PayBaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, IWXAPIEventHandler {

    private IWXAPI api;
    private RadioGroup paywayRg;
    private RadioButton weixinRb, aliRb;
    private EditText valueEt;
    private String outTradeOrderNo ;

    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set when the inherited onCreate runs.
        layoutId = R.layout.activity_charge;
        super.onCreate(savedInstanceState);
    }

    protected void initView() {
        // This instance only parses intents delivered by WeChat; the payment request itself goes
        // through the inherited msgApi.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // If this launch came from WeChat with a result, handleIntent passes it to onResp.
        api.handleIntent(getIntent(), this);

        mHeaderView = (HeaderView) findViewById(R.id.title_center_bar);
        mHeaderView.setTitleAndLeft("账户充值", R.mipmap.ic_back, mOnLeftClickListener);

        paywayRg = (RadioGroup) findViewById(R.id.activity_charge_payway_rg);
        paywayRg.setOnCheckedChangeListener(this);
        weixinRb = (RadioButton) findViewById(R.id.activity_charge_weixin_rb);
        aliRb = (RadioButton) findViewById(R.id.activity_charge_alipay_rb);
        valueEt = (EditText) findViewById(R.id.activity_charge_money_et);
        Button commit = (Button) findViewById(R.id.activity_charge_confirm_bt);
        commit.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The choice is read from the group at submit time in doSelect, so nothing happens on
        // change.
        switch (checkedId) {
            case R.id.activity_charge_weixin_rb:
                break;
            case R.id.activity_charge_alipay_rb:
                break;
        }
    }

    /**
     * type is 1 for WeChat and 2 for Alipay, as set by doSelect, and is sent as tradeType. Empty
     * or non-numeric input stops here with a toast, before isEnable is changed.
     */
    private void doCharge(final int type) {
        final CharSequence amount = valueEt.getText();
        if (TextUtils.isEmpty(amount)) {
            UIUtils.showToast("请输入充值金额");
        } else if (!Regex.isNumber(amount)) {
            UIUtils.showToast("输入金额有误");
        } else {
            showProgressDialog("正在充值...");
            RequestParams params = NetUtils.getRequest();
            params.put("totalFee", amount);
            params.put("tradeType", type);
            // Cleared before the request so onClick ignores further taps; each branch below that
            // does not start a payment sets it back.
            isEnable = false;
            HttpClientManager.get(this, "/Manage/GetCharge", params, new ResponseListener() {
                @Override
                public void onError(BaseModel errorMsg) {
                    isEnable = true;
                    dismissProgressDialog();
                    UIUtils.showToast(errorMsg.getMsg());
                }

                @Override
                public void onSuccess(String responseJson) {
                    dismissProgressDialog();
                    JSONObject jo = JSON.parseObject(responseJson);
                    // accountRecordId becomes the order number for both payment paths and for the
                    // later status query in doChcekPayStatus.
                    outTradeOrderNo = jo.getString("accountRecordId");
                    if (!TextUtils.isEmpty(outTradeOrderNo)) {
                        if (type == 2) {
                            // Alipay: the record id, a fixed title and detail, and the typed
                            // amount go to checkNativeApp, which leads on to aliPay.
                            checkNativeApp(outTradeOrderNo, "账户充值", "示例钱包", amount.toString());
                        } else if (type == 1) {
                            // WeChat: the record id is passed as the prepay id argument.
                            doWXPay(outTradeOrderNo);
                        }else{
                            isEnable = true;
                        }
                    } else {
                        isEnable = true;
                    }
                }
            });
        }
    }

    private void doSelect() {
        // With no button checked the group returns -1, which falls to the default toast.
        switch (paywayRg.getCheckedRadioButtonId()) {
            case R.id.activity_charge_weixin_rb:
                doCharge(1);
                break;
            case R.id.activity_charge_alipay_rb:
                doCharge(2);
                break;
            default:
                UIUtils.showToast("请选择充值方式！");
                break;
        }
    }

    @Override
    public void onClick(View v) {
      // Ignores taps while a charge request or payment is in progress.
      if(isEnable){
        hiddenInputMethodManager(v);
        doSelect();
      }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent; handleIntent then delivers the
        // WeChat result to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信支付请求的响应结果
     * 
     * @param resp errCode -2 表示用户取消
     */

    @Override
    public void onResp(BaseResp resp) {
        // 5 为微信支付的响应类型
        if (resp.getType()== 5) {
            // errCode 0 and -1 both go to the server query, whose answer decides what is shown; -2
            // and any other code end the flow here and re-enable submission.
            switch (resp.errCode) {
                case 0 :
                case -1 :
                    doChcekPayStatus();
                     break;
                case -2: {
                    UIUtils.showToast("已取消支付");
                    isEnable = true;
                    break;
                }
                default: {
                    UIUtils.showToast("支付失败");
                    isEnable = true;
                    break;
                }
            }
        }
    }

    /**
     * Asks the server about the outTradeOrderNo from the last doCharge, and every branch sets
     * isEnable back to true. A status of 0 is shown as success and any other value as failure.
     */
    private void doChcekPayStatus() {
        // Without a network connection the query is skipped and the user is asked to check the
        // connection.
        if(!AppContext.isNetAvailable){
            isEnable = true;
            UIUtils.showToast("网络环境异常，请检查网络设置");
        }else{
            showProgressDialog("获取支付状态...");
            RequestParams params = NetUtils.getRequest();
            params.put("outTradeOrder", outTradeOrderNo);
            HttpClientManager.get(WXPayEntryActivity.this, "/Manage/GetPayStutas", params, new ResponseListener() {
                @Override
                public void onError(BaseModel errorMsg) {
                    isEnable = true;
                    dismissProgressDialog();
                    UIUtils.showToast(errorMsg.getMsg());
                }
    
                @Override
                public void onSuccess(String responseJson) {
                    isEnable = true;
                    dismissProgressDialog();
                    int status = JSON.parseObject(responseJson).getInteger("status");
                    UIUtils.showToast((status == 0) ? "充值成功" : "充值失败");
                }
            });
        }
    }

}
