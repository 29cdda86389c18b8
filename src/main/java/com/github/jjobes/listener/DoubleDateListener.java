package com.github.jjobes.listener;

import java.util.Date;

/**
 * Gets both dates from DoubleDatePicker's OK button, or a cancel.
 */
public interface DoubleDateListener {
	/**
	 * Listener called when user click on OK button after date selection
	 * from DoubleDatePicker.
	 */
	public void onDateTimeSet(Date startdate, Date enddate);
	
	/**
	 * Listener called when user click on Cancel Button from DoubleDatePicker.
	 */
	public void onDateTimeCancel();
}
