package com.github.jjobes.listener;

/**
 * Interface definition for a callback to be invoked when the date in
 * a {@link com.github.jjobes.slidedatetimepicker.CustomDatePicker} is changed.
 */
public interface DateChangedListener {

    /**
     * Called upon a date change.
     *
     * @param year        The year that was set.
     * @param monthOfYear The month that was set (0-11) for compatibility
     *                    with {@link java.util.Calendar}.
     * @param dayOfMonth  The day of the month that was set.
     * @param monthdays	  The number of days in the current month.
     */
    public void onDateChanged(int year, int monthOfYear, int dayOfMonth, int monthdays);

}
