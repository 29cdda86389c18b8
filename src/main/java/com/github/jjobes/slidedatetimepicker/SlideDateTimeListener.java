/*
 * Receives a chosen Date, which subclasses must handle; a cancel does nothing unless it is
 * overridden.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

	public abstract void onDateTimeSet(Date date);

	public void onDateTimeCancel() {
	}
}
