/*
 * Shows two date pickers in a focusable popup and reports the chosen start and end dates to a
 * DoubleDateListener. The constructor inflates the layout under a light Holo theme, finds both
 * pickers and both buttons, and sets a dismiss listener that restores full window opacity however
 * the popup closes. Only showAtLocation dims the activity window first. Each picker's change
 * callback writes into its own Calendar, and the OK button turns both Calendars into Date objects
 * before dismissing.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jjobes.listener.DoubleDateListener;

import java.util.Calendar;
import java.util.Date;

public class DoubleDatePicker {

	private Activity activity;
    private DoubleDateListener listener;
    private Calendar initDate;
    private Calendar startDate;
    private Calendar endDate;
    
    /**
     * The activity window's own attribute object; changeBrightness edits its alpha and hands it
     * back to the window.
     */
    protected WindowManager.LayoutParams lp;
    private PopupWindow datePopupWindow;
    private CustomDatePicker startPicker;
    private CustomDatePicker endPicker;
    private TextView okBt;
    private TextView cancelBt;
    private View popWindowParent;
    
    public DoubleDatePicker(Activity activity, DoubleDateListener listener){
        this.activity = activity;
        initDate = Calendar.getInstance();
        this.listener = listener;
        Context contextThemeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = activity.getLayoutInflater().cloneInContext(contextThemeWrapper);
        popWindowParent = localInflater.inflate(R.layout.double_date, null, false);
        datePopupWindow = new PopupWindow(popWindowParent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        datePopupWindow.setFocusable(true);
        datePopupWindow.setTouchable(true);

        // A non-null background lets the popup close on an outside touch or the back key on older
        // platform versions.
        datePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        okBt = (TextView) popWindowParent.findViewById(R.id.okButton);
        cancelBt = (TextView) popWindowParent.findViewById(R.id.cancelButton);
        startPicker = (CustomDatePicker) popWindowParent.findViewById(R.id.startDatePicker);
        endPicker = (CustomDatePicker) popWindowParent.findViewById(R.id.endDatePicker);
        // Read after the views are found but before any show call, so every brightness change
        // edits this same object.
        lp = activity.getWindow().getAttributes();
        
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                changeBrightness(1.0f);
            }
        });
        
        initDatePicker();
        
        initButtons();
    }
    
    private void initButtons(){
        okBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before the popup closes, so the brightness restore in the
                // dismiss listener happens after this callback returns.
                listener.onDateTimeSet(new Date(startDate.getTimeInMillis()), new Date(endDate.getTimeInMillis()));
                dismiss();
            }
        });
        
        cancelBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	listener.onDateTimeCancel();
                dismiss();
            }
        });
    }
    
    private void initDatePicker(){

    	// Stops the picker's inner fields from taking focus, so the values can't be typed in and
    	// no soft keyboard opens.
    	startPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        startPicker.init(initDate.get(Calendar.YEAR), initDate.get(Calendar.MONTH), initDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set changes only year, month and day, so the time of day from when the Calendar
                // was created is kept.
                startDate.set(year, monthOfYear, dayOfMonth);
            }
        });
        
        // Created after init because the change callback only fires on later user changes; if the
        // picker is never touched, OK reports the current moment.
        startDate = Calendar.getInstance();
        

        endPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        endPicker.init(initDate.get(Calendar.YEAR), initDate.get(Calendar.MONTH), initDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                endDate.set(year, monthOfYear, dayOfMonth);
            }
        });
        endDate = Calendar.getInstance();
    }
    

    public void dismiss(){
        datePopupWindow.dismiss();
    }
    
    public void showAtLocation(View view, int gravity){
        // 0.7f dims the activity behind the popup to 70% opacity; showAsDropDown does no dimming,
        // though its dismissal still sets alpha back to 1.0f.
        changeBrightness(0.7f);
        datePopupWindow.showAtLocation(view, gravity, 0, 0);
    }

    public void showAsDropDown(View view){
        datePopupWindow.showAsDropDown(view);
    }

    
    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque), and
     * reapplies the attributes so the change takes effect.
     */
    public void changeBrightness(float bgAlpha){
      lp.alpha = bgAlpha;
      activity.getWindow().setAttributes(lp);
    }
    
    /**
     * Three-argument date callback; unlike the listener package's version it carries no
     * month-length value.
     */
    public interface DateChangedListener {
        public void onDateChanged(int year, int monthOfYear, int dayOfMonth);
    }
}
