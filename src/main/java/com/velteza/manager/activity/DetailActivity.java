/*
 * Base for month-based screens. It keeps a selected year and 1-based month and formats them as
 * yyyy-MM. update moves the selection by a flag, writes it to a TextView and calls the doSearch
 * hook that subclasses override.
 */
package com.velteza.manager.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.velteza.manager.utils.TimeUtils;
import com.velteza.manager.utils.UIUtils;

import java.util.Calendar;
import java.util.Date;

public abstract class DetailActivity extends
		BaseActivity {

	protected int year;
	protected int month;

	/**
	 * 初始日期
	 */
	protected void initDate() {
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH);
		// Calendar.MONTH is 0-based, so it is raised by one; March becomes 3.
		month++;
	}

	/**
	 * 格式化
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	protected String format(int year, int month) {
		// For example 2024 and 3 give "2024-03".
		return String.format("%04d-%02d", year,
				month);
	}

	/**
	 * 设置时间
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	protected long getLongTime(int year, int month) {

		Calendar calendar = Calendar
				.getInstance();
		calendar.setTime(new Date());
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		// Day 0 rolls back to the previous month's last day: year 2024, month 3 sets April, so the
		// result is 31 March 2024 at local midnight.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	protected void update(TextView tv, int flag) {
		// 上一年
		if (flag == 1) {
			// Flag 1 stops once the year is below 2010, so 2009 is the earliest year reachable.
			if (year < 2010)
				return;
			year--;
		} else if (flag == 2) {
			// Flag 2 wraps January back to December of the previous year.
			if (month == 1) {
				month = 12;
				year--;
			} else
				month--;
		} else if (flag == 3) {
			if (TimeUtils.after(year, month)) {
				UIUtils.showToast("不能查看以后的记录",
						Toast.LENGTH_SHORT);
				return;
			}
			if (month == 12) {
				month = 1;
				year++;
			} else
				month++;
		} else if (flag == 4) {

			// refused when the month a year on would pass the current one
			if (TimeUtils.after(year + 1, month - 1)) {
				UIUtils.showToast("不能查看以后的记录",
						Toast.LENGTH_SHORT);
				return;
			}
			// Flag 4 refuses once the year is above 2030, so 2031 is the latest year reachable.
			if (year > 2030)
				return;
			year++;
		}
		// An unknown flag changes nothing but still refreshes the text and reruns doSearch.
		tv.setText(format(year, month));
		doSearch();
	}

	protected void doSearch() {
	}

}
