/*
 * Wraps a PopupWindow whose content is inflated from a layout resource under a Holo Light theme,
 * and forwards show, dismiss and dismiss-listener calls to it. It also keeps the activity window's
 * layout attributes, so changeBrightness can dim or restore that whole window by setting its
 * alpha. Subclasses find their views in popWindowParent after the constructor has inflated it.
 */
package com.velteza.manager.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopWindow{
	protected Activity activity;
	protected View popWindowParent;
	protected PopupWindow popupWindow;
	protected WindowManager.LayoutParams lp;
	protected View view;
	
	/**
	 * Leaves every field null, so calling any method on an instance built this way throws
	 * NullPointerException unless a subclass assigns the fields first.
	 */
	@SuppressWarnings("deprecation")
	public BasePopWindow(){
	}
	
	@SuppressWarnings("deprecation")
	public BasePopWindow(Activity activity, View view, int layout){
		this.activity = activity;
		this.view = view;
		// Cloning the activity's inflater with this themed context gives the popup's views Holo
		// Light attributes, whatever theme the activity itself uses.
		Context wrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
		LayoutInflater inflater = activity.getLayoutInflater();
		inflater = inflater.cloneInContext(wrapper);
		popWindowParent = inflater.inflate(layout, null, false);
		popupWindow = new PopupWindow(popWindowParent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A non-null background lets a focusable PopupWindow close on outside touches and the back
		// key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		lp = activity.getWindow().getAttributes();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
		popupWindow.setOnDismissListener(dismissListener);
	}
	
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	public void showAsDropDown(View view){
		popupWindow.showAsDropDown(view);
	}

	public void showAtLocation(View view, int gravity){
		popupWindow.showAtLocation(view, gravity, 0, 0);
	}
	
	public void changeBrightness(float value){
		lp.alpha = value;
		activity.getWindow().setAttributes(lp);
	}
}
