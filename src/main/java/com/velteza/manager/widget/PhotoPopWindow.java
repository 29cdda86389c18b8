/*
 * Shows a popup with camera, photo and cancel choices over an activity, and dims the activity
 * window while the popup is open. The constructor inflates the given layout into a full-width
 * PopupWindow. init must then bind the three text views to the caller's OnPhotoListener before the
 * popup is shown. showAtLocation displays the popup and lowers the window alpha. A tap on any
 * choice is passed to the listener and dismisses the popup, and the dismiss listener restores the
 * alpha to 1.
 */
package com.velteza.manager.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velteza.manager.R;

import java.util.ArrayList;

public class PhotoPopWindow implements View.OnClickListener {
    protected WindowManager.LayoutParams lp;
    protected PopupWindow popupWindow;
    protected Activity activity;
    protected View view;
    protected View popWindowParent;
    private ArrayList<String> items;
    private ListView menuList;
    private PopupWindow menuPopupWindow;
    private OnPhotoListener listener;

    private TextView cameraTv, photoTv, cancelTv;

    public PhotoPopWindow(Activity activity, View view, int popViewLayoutId) {
        this.activity = activity;
        this.view = view;
        // Inflating through a Holo Light themed context gives the popup's views that theme
        // whatever theme the activity uses.
        final Context themedContext = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = activity.getLayoutInflater().cloneInContext(themedContext);
        popWindowParent = localInflater.inflate(popViewLayoutId, null, false);
        popupWindow = new PopupWindow(popWindowParent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A non-null background drawable is commonly needed for a focusable PopupWindow to close
        // on the back key or an outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                changeBrightness(1f);
            }
        });
        // Captured once here; changeBrightness edits the alpha on this attributes object and
        // writes it back to the activity window.
        lp = activity.getWindow().getAttributes();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Must run before the first click, because the three views only get this object as their click
     * listener here, and onClick calls methods on the listener stored here. The dismiss listener
     * set again here replaces the constructor's with the same brightness restore.
     */
    public void init(OnPhotoListener listener) {
        this.listener = listener;
        cameraTv = (TextView) popWindowParent.findViewById(R.id.item_popupwindows_camera);
        photoTv = (TextView) popWindowParent.findViewById(R.id.item_popupwindows_Photo);
        cancelTv = (TextView) popWindowParent.findViewById(R.id.item_popupwindows_cancel);
        cameraTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        photoTv.setOnClickListener(this);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                changeBrightness(1f);
            }
        });

    }

    /**
     * The alpha applies to the whole activity window: 0.7 while the popup is up, and 1 restored on
     * dismiss.
     */
    public void changeBrightness(float alpha) {
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void showAtLocation(View parent, int gravity) {
        popupWindow.setAnimationStyle(R.style.PhotoPopupAnimation);
        popupWindow.showAtLocation(parent, gravity, 0, 0);
        // Dimming happens after showing, and the dismiss listener undoes it, so any way of closing
        // the popup restores full alpha.
        changeBrightness(0.7f);
    }
 
    @Override
    public void onClick(View v) {
        // A click on any other view calls no listener method but still reaches dismiss below.
        switch (v.getId()) {
            case R.id.item_popupwindows_camera:
                listener.camera();
                break;
            case R.id.item_popupwindows_Photo:
                listener.photo();
                break;
            case R.id.item_popupwindows_cancel:
                listener.cancel();
                break;
        }

        // Dismissing after every choice, cancel included, fires the dismiss listener and so
        // restores the window alpha.
        dismiss();
    }

    /**
     * Callbacks for the three choices; each one is called before the popup closes.
     */
    public interface OnPhotoListener {
        public void camera();
        public void photo();
        public void cancel();
    }
}
