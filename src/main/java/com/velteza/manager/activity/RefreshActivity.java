/*
 * Shared result handling for list screens with pull-to-refresh and load-more. Subclasses call
 * onSuccess or onError from their request callbacks to feed rows to the adapter and end the list's
 * loading state. A page shorter than AppContents.ITEMCOUNT calls nextPage(true), and a full page
 * calls nextPage(false).
 */
package com.velteza.manager.activity;

import com.jingchen.pulltorefresh.BaseRefreshAndLoadListView;
import com.jingchen.pulltorefresh.RefreshAndLoadListView;
import com.velteza.manager.adapter.QBaseAdapter;
import com.velteza.manager.common.AppContents;

import java.util.List;

/**
 *@description 所有需要加载更多、下拉刷新的Activity都继承这个Activity类，
 *			可以下拉刷新、可以加载更多
 **/
public abstract class RefreshActivity<T> extends BaseActivity {

	/**
	 * A failed refresh stops with LOAD_ERROR, and a failed load-more passes 1 to stopLoadmore,
	 * where every success passes 0.
	 */
	public void onError(boolean isRefresh, RefreshAndLoadListView refreshAndLoadListView) {
		if (isRefresh) {// 刷新
			refreshAndLoadListView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_ERROR);
		} else {// 加载更多
			refreshAndLoadListView.stopLoadmore(1);
		}

	}

	public void onSuccess(boolean isRefresh, RefreshAndLoadListView mListView, QBaseAdapter mAdapter, List<T> toAddModels) {
		if (isRefresh) // 刷新
		{
			// Even a null or empty refresh result goes to adapterRefresh, and the list stops with
			// LOAD_EMPTY instead of LOAD_SUCCESS.
			if (toAddModels == null || toAddModels.size() == 0) {
				mAdapter.adapterRefresh(toAddModels);
				mListView.nextPage(true);
				mListView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_EMPTY);
			} else {
				// With a page size of 10, a refresh returning 7 rows takes this branch
				// (nextPage(true)) and one returning 10 takes the else (nextPage(false)).
				if (toAddModels.size() < AppContents.ITEMCOUNT) {
					mAdapter.adapterRefresh(toAddModels);
					mListView.nextPage(true);
					mListView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
				} else {
					mListView.nextPage(false);
					mAdapter.adapterRefresh(toAddModels);
					mListView.stopRefreshing(BaseRefreshAndLoadListView.LOAD_SUCCESS);
				}
			}
		} else // 加载更多
		{
			// In load-more every branch ends with stopLoadmore(0); only the nextPage flag differs,
			// true for an empty or short page.
			if (toAddModels == null || toAddModels.size() == 0) {
				mListView.nextPage(true);
				mAdapter.adapterLoadMore(toAddModels);
				mListView.stopLoadmore(0);
			} else {
				if (toAddModels.size() < AppContents.ITEMCOUNT) {
					mListView.nextPage(true);
					mAdapter.adapterLoadMore(toAddModels);
					mListView.stopLoadmore(0);
				} else {
					mListView.nextPage(false);
					mAdapter.adapterLoadMore(toAddModels);
					mListView.stopLoadmore(0);
				}
			}
		}

	}

}
