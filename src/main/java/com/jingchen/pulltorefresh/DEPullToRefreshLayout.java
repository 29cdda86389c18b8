/*
 * Pull-to-refresh layout that remembers whether refresh and load-more are allowed, and uses the
 * load-more flag to switch a list's up-pull on or off.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

public class DEPullToRefreshLayout extends PullToRefreshLayout {
	private boolean canRefresh;
	private boolean canLoadmore;

	public DEPullToRefreshLayout(Context context) {
		super(context);
	}

	public DEPullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DEPullToRefreshLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	public void CanRefreshAndCanLoadmore(boolean refresh, boolean loadmore){
		canRefresh=refresh;
		canLoadmore=loadmore;
	}
	
	/**
	 * Does nothing unless load-more is allowed. A refresh turns the up-pull on, and a final page
	 * turns it off; the final-page check runs second, so refresh plus final page ends with it off.
	 */
	public void nextPage(boolean isRefresh, boolean finalPage, PullableListView listView) {
		if(canLoadmore){
			if(isRefresh){
				listView.setUp(true);
			}
			if(finalPage){
				listView.setUp(false);
			}
		}
	}

}
