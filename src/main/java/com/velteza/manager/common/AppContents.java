/*
 * Holds app-wide constants: user prompts, a request path prefix, storage folder names, request and
 * intent keys, page and class codes, and a Week enum with Chinese day names. Several int groups
 * reuse the same numbers; for example ASSIGN, NO_MODIFICATION and ORDER_ASSIGNED are all 1. A
 * value therefore has meaning only against the group it is compared with.
 */
package com.velteza.manager.common;

public class AppContents {
	public static final String	NET_NULL		= "网络环境异常，请检查网络设置";
	public static final String	NET_ERROR		= "服务器异常，请稍后再试";
	/**
	 * Prefix for request paths; WaiterAdapter appends "/getAllocationStaff" to it.
	 */
	public static final String	MANAGE			= "manager";
	public static final int		ASSIGN			= 1;
	public static final int		ALLOW_MODIFICATION	= 0;
	public static final int		NO_MODIFICATION	= 1;
	/**
	 * Folder name that AppContext.getPathCacheUrl appends under the DIRECTORYNAME folder.
	 */
	public static final String	CACHE			= "cache";
	/**
	 * Order status codes run in sequence from 0 to 4, and WaiterAdapter offers staff removal only
	 * for the first two.
	 */
	public static final int		ORDER_ASSIGN			= 0;
	public static final int		ORDER_ASSIGNED			= 1;
	public static final int		ORDER_ACCEPTED			= 2;
	public static final int		ORDER_SERVICEING		= 3;
	public static final int		ORDER_COMPLETE			= 4;
	public static final int	SINGLE_ORDER			= 0;
	public static final int	MANY_ORDER			= 1;
	public static final String POSITION="position";
	public static final String MODEL="model";
	public static final String TOKEN="token";
	public static final String EMPLOYEEID="employeeId";
	public static final String CLASS_TYPE="classType";
	public static final int NOTIICE_CLASS=4000;
	public static final int EXAMINE_LEAVE_CLASS=5000;
	public static final int VANISH_TIME=500;
	public static final int ORDER_NEED_REFRESH=200;
	public static final String DATEYMDFORMAT="yyyy-MM-dd";
	public static final int ITEMCOUNT=20;
	/**
	 * Root folder under external storage used by AppContext.getPathUrl, getPathCacheUrl and the
	 * Fresco disk cache.
	 */
	public static final String DIRECTORYNAME="velteza";
	public static final int	ADD_NEWSTAFF			= -1;
	public static final String BAN_AFTER="不能查看以后的记录";
	public static final String BAN_AFTER_SEVEN="不能查看7天以后的记录";
	/**
	 * 星期
	 * 
	 */
	public static enum Week {
		
		/**
		 * Each constant carries an explicit value from Mon at 0 to Sun at 6 and supplies its own
		 * toLocalName body. getValue returns this stored number, not the enum ordinal, although
		 * the two are equal here.
		 */
		Mon(0) {
			public String toLocalName() {
				return "星期一";
			}
		},
		Tue(1) {
			public String toLocalName() {
				return "星期二";
			}
		},
		Wed(2) {
			public String toLocalName() {
				return "星期三";
			}
		},
		Thu(3) {
			public String toLocalName() {
				return "星期四";
			}
		},
		Fri(4) {
			public String toLocalName() {
				return "星期五";
			}
		},
		Sat(5) {
			public String toLocalName() {
				return "星期六";
			}
		},
		Sun(6) {
			public String toLocalName() {
				return "星期日";
			}
		};
		private int value;
		private Week(int value) {
			this.value = value;
		}
		//获取星期的序号
		public int getValue() {
			return value;
		}
		//获取中文的星期名称
		public abstract String toLocalName();

	}
}
