/*
 * Callback for a chosen start and end date; cancelling does nothing by default.
 */
package com.github.jjobes.listener;

import java.util.Date;

public abstract class DEyuDateTimeListener {
	
	public abstract void onDateTimeSet(Date startDate, Date endDate);

    public void onDateTimeCancel() {};
}
