/*
 * Builder-style wrapper around a plain Dialog. The constructor only reads the screen density, so
 * builder() must run first: it creates every view and the Dialog. Each setter then changes one
 * view and returns this for chaining before show().
 */
package com.velteza.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和取消/确定两个按钮，布局由代码生成。按钮只在设置后显示，点击时先执行监听器再关闭。
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView titleTv;
	private TextView msgTv;
	private TextView negBtn;
	private TextView posBtn;
	/**
	 * Display density, used to turn dp paddings into pixels; for example, 15 dp at density 2 is 30
	 * px.
	 */
	private float density;

	public AlertDialog(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
	}

	public AlertDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		titleTv = newText(18, Color.BLACK);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		// Stays hidden until setTitle is called; the message view has no such gate and always
		// takes its space.
		titleTv.setVisibility(View.GONE);
		msgTv = newText(16, Color.DKGRAY);
		LinearLayout btnLayout = new LinearLayout(context);
		negBtn = newButton();
		posBtn = newButton();
		// Zero width with weight 1 gives each visible button half the row, and a GONE button
		// leaves its space to the other.
		btnLayout.addView(negBtn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		btnLayout.addView(posBtn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleTv);
		root.addView(msgTv);
		root.addView(btnLayout);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		// 80% of the screen width, set after setContentView; a screen 1080 px wide gives 864 px.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
		return this;
	}

	private TextView newText(int sp, int color) {
		TextView tv = new TextView(context);
		int pad = (int) (15 * density);
		// There is no bottom padding, so the next view sits directly under the text.
		tv.setPadding(pad, pad, pad, 0);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}

	private TextView newButton() {
		TextView tv = newText(16, Color.parseColor("#037BFF"));
		// Replaces the side padding from newText with vertical padding only.
		tv.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		tv.setVisibility(View.GONE);
		return tv;
	}

	public AlertDialog setCancelable(boolean cancel) {
		// Calling any setter before builder() throws a NullPointerException, because the dialog
		// and views are still null.
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		msgTv.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(posBtn, text, listener);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(negBtn, text, listener);
		return this;
	}

	private void setButton(TextView btn, String text, final View.OnClickListener listener) {
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
