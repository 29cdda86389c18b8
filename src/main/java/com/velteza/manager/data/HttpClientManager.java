/*
 * Wraps one shared AsyncHttpClient. It builds each URL from BASE_URL and a path and turns every
 * text reply into a BaseModel. For listener-based calls, code 0 passes the info text to onSuccess.
 * Any other code, a reply that fails to parse, or an HTTP failure goes to onError; code 2 opens
 * InvalidDialog first. Requests are tied to the passed Context, so cancleRequests can abort one
 * screen's calls.
 */
package com.velteza.manager.data;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.velteza.manager.activity.InvalidDialog;
import com.velteza.manager.common.AppContents;
import com.velteza.manager.common.AppContext;
import com.velteza.manager.listener.ResponseListener;
import com.velteza.manager.model.BaseModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求：回复 {code, msg, info}，0 成功，1 失败，2 登录信息失效
 */
public class HttpClientManager {
	/** 服务器地址（本机） */
	public static String BASE_URL = "http://127.0.0.1:8086/";
	/**
	 * A single static client handles the requests of every caller.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	private static String getUrl(String path) {
		// Drops one leading slash so the path joins BASE_URL without a double slash. For example,
		// "/a/b" becomes BASE_URL + "a/b".
		return BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
	}

	public static void get(Context context, String path, RequestParams params, ResponseListener listener) {
		client.get(context, getUrl(path), params, handler(listener));
	}

	public static void post(Context context, String path, RequestParams params, ResponseListener listener) {
		client.post(context, getUrl(path), params, handler(listener));
	}

	/**
	 * This overload skips the code/msg/info handling; the given handler receives the raw reply.
	 */
	public static void post(Context context, String path, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(context, getUrl(path), params, handler);
	}

	public static void cancleRequests(Context context) {
		// Passing true lets requests that are already running be interrupted, not only those still
		// waiting.
		client.cancelRequests(context, true);
	}

	public static void showDialog() {
		Intent intent = new Intent(AppContext.getInstance(), InvalidDialog.class);
		// NEW_TASK is required because the activity is started from the application context, not
		// from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().startActivity(intent);
	}

	private static TextHttpResponseHandler handler(final ResponseListener listener) {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				BaseModel model = new BaseModel();
				try {
					// When info is a nested object or array, getString returns its JSON text,
					// which callers parse again. OrderedField keeps that text's keys in their
					// received order.
					JSONObject jo = JSON.parseObject(responseString, Feature.OrderedField);
					model.setCode(jo.getIntValue("code"));
					model.setMsg(jo.getString("msg"));
					model.setInfo(jo.getString("info"));
				} catch (Exception e) {
					model.setCode(1);
					model.setMsg(AppContents.NET_ERROR);
				}
				if (model.getCode() == 0) {
					listener.onSuccess(model.getInfo());
					return;
				}
				if (model.getCode() == 2) {
					// Code 2 opens the dialog and then still falls through to onError, so the
					// caller also hears about it.
					showDialog();
				}
				listener.onError(model);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				BaseModel model = new BaseModel();
				model.setCode(1);
				// Picks the message from the app-wide network flag: a general error if a network
				// is available, the no-network message otherwise.
				model.setMsg(AppContext.isNetAvailable ? AppContents.NET_ERROR : AppContents.NET_NULL);
				listener.onError(model);
			}
		};
	}
}
