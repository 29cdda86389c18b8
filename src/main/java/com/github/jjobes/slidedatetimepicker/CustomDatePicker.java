/*
 * Subclasses DatePicker with no added behavior. The three constructors pass straight to the
 * superclass, so the view can be built in code or inflated from XML, with or without a default
 * style.
 */
package com.github.jjobes.slidedatetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * The date picker that the double_date and popupwindow_date layouts declare.
 */
public class CustomDatePicker extends DatePicker {

	public CustomDatePicker(Context context) {
		super(context);
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
