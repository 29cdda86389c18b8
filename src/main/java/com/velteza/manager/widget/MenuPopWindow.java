/*
 * Shows a list of strings in a popup, building each row from the spinner_menu layout, and reports
 * row clicks through an AdapterView.OnItemClickListener. The three-argument constructor sizes the
 * popup to the anchor view's current width and leaves the click listener to
 * setOnItemClickListener. The four-argument constructor uses full width, takes the listener
 * directly, clears the anchor's selected state on dismiss and captures the window attributes.
 * getItem maps a clicked position back to its string.
 */
package com.velteza.manager.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velteza.manager.R;

import java.util.ArrayList;

public class MenuPopWindow {

	private PopupWindow menuPopupWindow;
	private View v;
	private ArrayList<String> items;
	private ListView menuList;
	private boolean dark = false;
	private WindowManager.LayoutParams lp;
	private Activity activity;

	@SuppressWarnings("deprecation")
	public MenuPopWindow(final Activity activity, final View v, final ArrayList<String> items){
		this.activity = activity;
		this.v = v;
		this.items = items;
		View parent = View.inflate(activity, R.layout.popupwindow_menu_list, null);
		// getWidth is 0 until the anchor has been laid out, so constructing before layout gives a
		// zero-width popup.
		int width = v.getWidth();
		menuPopupWindow = new PopupWindow(parent, width, LayoutParams.WRAP_CONTENT);
		menuPopupWindow.setFocusable(true);
		menuPopupWindow.setTouchable(true);
		menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		menuList = (ListView) parent.findViewById(R.id.menu_list);
		menuList.setAdapter(new ArrayAdapter<String>(activity, R.layout.spinner_menu, R.id.data, items));
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		menuList.setOnItemClickListener(listener);
	}
	
	@SuppressWarnings("deprecation")
	public MenuPopWindow(final Activity activity, final View v, final ArrayList<String> items, AdapterView.OnItemClickListener listener){
		this.activity = activity;
		this.v = v;
		this.items = items;
		View parent = View.inflate(activity, R.layout.popupwindow_menu_list, null);
		
		menuPopupWindow = new PopupWindow(parent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		menuPopupWindow.setFocusable(true);
		menuPopupWindow.setTouchable(true);
		menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Clears the anchor's selected state on close; setOnDismissListener replaces this
		// callback, because a PopupWindow holds only one dismiss listener.
		menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				MenuPopWindow.this.v.setSelected(false);				
			}
		});
		menuList = (ListView) parent.findViewById(R.id.menu_list);
		menuList.setAdapter(new ArrayAdapter<String>(activity, R.layout.spinner_menu, R.id.data, items));
		menuList.setOnItemClickListener(listener);
		// Only this constructor assigns lp, which changeBrightness writes through to the activity
		// window.
		lp = activity.getWindow().getAttributes();
	}
	
	/**
	 * 弹窗消失事件监听器
	 * @param dismissListener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
		menuPopupWindow.setOnDismissListener(dismissListener);
	}
	
	public void dismiss(){
		menuPopupWindow.dismiss();
	}
	
	/**
	 * 弹窗弹出方法(自适应布局)
	 * @param view
	 */
	public void showAsDropDown(View view){
		menuPopupWindow.showAsDropDown(view);
	}
	
	/**
	 * 弹窗弹出方法（全屏）
	 * @param view: 弹窗显示位置参照view
	 * @param gravity: 弹窗显示位置
	 */
	public void showAtLocation(View view, int gravity) {
		if(dark){
			changeBrightness(0.6f);
		}
		menuPopupWindow.showAtLocation(view, gravity, 0, 0);
	}
	
	private void changeBrightness(float value){
		lp.alpha = value;
		activity.getWindow().setAttributes(lp);
	}
	
	public String getItem(int position){
		// Throws IndexOutOfBoundsException for a position outside the items list.
		return items.get(position);
	}
	
}
