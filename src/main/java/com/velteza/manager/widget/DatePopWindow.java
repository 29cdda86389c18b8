/*
 * Lets the user pick a date in a popup, echoes the choice as yyyy-MM-dd text, and hands that text
 * to an OnCommitListener on commit. initDate is the shared selection: init seeds the picker and
 * the label from it, the date-change callback rewrites it, and getDate reads it back as epoch
 * milliseconds.
 */
package com.velteza.manager.widget;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.CustomDatePicker;
import com.velteza.manager.R;
import com.velteza.manager.listener.OnCommitListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePopWindow extends BasePopWindow{
	private TextView contentTv;
	private TextView cancelTv;
	private TextView commitTv;
	private CustomDatePicker datePicker;
	/**
	 * Holds the time of construction and keeps that time of day, because the set calls below
	 * change only year, month and day; getDate therefore returns the chosen day plus that original
	 * clock time.
	 */
	private Calendar initDate = Calendar.getInstance();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private boolean allowPastDates;
	private OnCommitListener listener;

	public DatePopWindow(Activity activity, View view) {
		super(activity, view, R.layout.popupwindow_date);
	}
	
	/**
	 * Views are looked up here, not in the constructor, so this must run before showing;
	 * allowPastDates false rejects past dates.
	 */
	public void init(boolean allowPastDates, OnCommitListener listener){
		this.listener = listener;
		this.allowPastDates = allowPastDates;
		contentTv = (TextView) popWindowParent.findViewById(R.id.date_content_tv);
		contentTv.setText(dateFormat.format(initDate.getTime()));
		commitTv = (TextView) popWindowParent.findViewById(R.id.date_commit_tv);
		cancelTv = (TextView) popWindowParent.findViewById(R.id.date_cancel_tv);
		datePicker = (CustomDatePicker) popWindowParent.findViewById(R.id.date_datepicker);
		// Blocking focus on the picker's children stops its inner fields from being focused for
		// typed input.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// Calendar.MONTH and DatePicker's monthOfYear are both zero-based, so the month passes
		// through unchanged.
		datePicker.init(initDate.get(Calendar.YEAR), initDate.get(Calendar.MONTH), initDate.get(Calendar.DATE), new DatePicker.OnDateChangedListener(){
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// when allowPastDates is false, dates before today are pushed forward to today
				if(!allowPastDates){
					Calendar calendar = Calendar.getInstance();
					int cYear = calendar.get(Calendar.YEAR);
					int cMonth= calendar.get(Calendar.MONTH);
					int cDay = calendar.get(Calendar.DATE);
					if(year<cYear){
						// Re-initialising the picker with this same listener moves its display
						// back to today, as well as the stored date.
						view.init(cYear, cMonth, cDay, this);
						initDate.set(cYear, cMonth, cDay);
					} else if(year==cYear && monthOfYear<cMonth){
						// Example: if this is month 5 and month 3 of this year is picked, the
						// date becomes today.
						view.init(year, cMonth, cDay, this);
						initDate.set(year, cMonth, cDay);
					} else if(year==cYear && monthOfYear==cMonth && dayOfMonth<cDay){
						// Example: picking day 3 of the current month when today is day 10 moves
						// the selection to day 10.
						view.init(year, monthOfYear, cDay, this);
						initDate.set(year, monthOfYear, cDay);
					} else {
						initDate.set(year, monthOfYear, dayOfMonth);
					}
				} else {
					initDate.set(year, monthOfYear, dayOfMonth);
				}
				contentTv.setText(dateFormat.format(initDate.getTime()));
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		commitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the label text rather than initDate, so the listener receives the
				// formatted yyyy-MM-dd string.
				listener.commit(contentTv.getText().toString());
				dismiss();
			}
		});
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				changeBrightness(1.0f);
			}
		});
	}

	public long getDate(){
		return initDate.getTime().getTime();
	}
	
	@Override
	public void showAtLocation(View view, int gravity) {
		changeBrightness(0.7f);
		super.showAtLocation(view, gravity);
	}
}
