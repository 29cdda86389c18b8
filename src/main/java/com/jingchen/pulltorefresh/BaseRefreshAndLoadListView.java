/*
 * Wraps a pull-to-refresh list with a status panel for loading, empty and failed states, and pages
 * through a PullToRefreshListener. Subclasses supply the inflated root view, the list setup, the
 * item count and the page advance. init must run before any refresh so the listener and click
 * handlers exist. startRefreshing resets to page 0 and asks for page 1, onLoadMore asks for
 * currentPage + 1, and the caller answers through stopRefreshing or stopLoadmore, which clear
 * isLoading. setLoadedState decides whether the list or the status panel is shown from the result
 * code and the current item count.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BaseRefreshAndLoadListView extends LinearLayout implements
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * Result codes passed to stopRefreshing and setLoadedState.
	 */
	public static final int LOAD_SUCCESS = 200;
	public static final int LOAD_ERROR = 100;
	public static final int LOAD_EMPTY = 1;
	public static final int LOAD_REFRESH = 33;
	/**
	 * Refresh triggers: PULL_REFRESH comes from the pull gesture, CLICK_REFRESH from the retry
	 * icon.
	 */
	public static final int PULL_REFRESH = 20;
	public static final int CLICK_REFRESH = 30;

	protected DEPullToRefreshLayout refreshLayout;
	protected View rootView;
	protected ImageView downIv;
	protected TextView textView;
	protected LinearLayout linearLayout;
	protected Context context;
	/**
	 * True when the latest request is a refresh, false for load-more; nextPage passes it on to
	 * decide whether load-more is enabled again.
	 */
	protected boolean refreshOrLoadMore;
	/**
	 * Number of pages taken as loaded; reset to 0 by a refresh and advanced by the subclass in
	 * nextPage.
	 */
	protected int currentPage = 0;
	protected boolean canRefresh;
	protected boolean canLoadMore;
	/**
	 * Stops startRefreshing from starting a second refresh while one is pending; onLoadMore sets
	 * it but does not check it.
	 */
	protected boolean isLoading = false;
	protected String failedText;
	protected String emptyText;
	/**
	 * Whether the retry icon appears in the empty state.
	 */
	protected boolean emptyRefresh = true;
	protected int refreshType = PULL_REFRESH;
	protected int state;
    protected ProgressBar progressBar;

	public BaseRefreshAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// getRootView is a subclass override called from this constructor, so it can rely only on
		// fields set before it, such as context just above.
		this.rootView = getRootView();
		refreshLayout = (DEPullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		textView = (TextView) rootView.findViewById(R.id.load_textview);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.load_progressbar);
		linearLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		downIv = (ImageView) rootView.findViewById(R.id.load_down);

	}

	/**
	 * Finds no child views; only the two-argument constructor sets the fields that init and the
	 * state methods use.
	 */
	public BaseRefreshAndLoadListView(Context context) {
		super(context);
	}

	@Override
	public abstract View getRootView();

	public void init(String failedText, String emptyText, boolean isRefresh,
			boolean isLoadMore,
			PullToRefreshListener loadListener) {
		this.loadListener = loadListener;
		this.failedText = failedText;
		this.emptyText = emptyText;
		canRefresh = isRefresh;
		canLoadMore = isLoadMore;
		// The retry icon swaps the message for a spinner and starts a click refresh.
		downIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downIv.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				startRefreshing(CLICK_REFRESH);
			}
		});
		// Turns the whole pull layout on or off, then stores both flags on it for later nextPage
		// calls.
		refreshLayout.setEnabled(isRefresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.CanRefreshAndCanLoadmore(canRefresh, canLoadMore);
		initListView();
	}

	/**
	 * Same as the other init, but with built-in failure and empty messages.
	 */
	public void init(boolean isRefresh, boolean isLoadMore,
			PullToRefreshListener loadListener) {
		this.loadListener = loadListener;
		this.failedText = "加载失败";
		this.emptyText = "没有数据";
		canRefresh = isRefresh;
		canLoadMore = isLoadMore;
		downIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				downIv.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				startRefreshing(CLICK_REFRESH);
			}
		});
		refreshLayout.setEnabled(isRefresh);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.CanRefreshAndCanLoadmore(canRefresh, canLoadMore);
		initListView();
	}

	public abstract void initListView();

	/**
	 * Called by the caller after a page arrives; finalPage true means no further pages.
	 */
	public abstract void nextPage(boolean finalPage);

	public abstract int getCount();

	public void stopLoadmore(int loadmoreResult) {
		refreshLayout.loadmoreFinish(loadmoreResult);
		isLoading = false;
	}

	/**
	 * Ignored while isLoading is true. Example: currentPage 3 after two load-mores; a refresh sets
	 * it to 0 and requests page 1.
	 */
	public void startRefreshing(int refreshType) {
		if (!isLoading) {
			isLoading = true;
			refreshOrLoadMore = true;
			this.refreshType = refreshType;
			// Only a click refresh shows the panel spinner; a pull refresh already shows the pull
			// header.
			if (this.refreshType == CLICK_REFRESH) {
				setLoadedState(LOAD_REFRESH);

			}
			currentPage = 0;
			// 刷新操作
			loadListener.refresh(currentPage + 1);
		}
	}

	/**
	 * refreshType is the one stored by the last startRefreshing. Only a pull refresh has a header
	 * to close, so only then is refreshFinish called, with 1 for LOAD_ERROR and 0 for any other
	 * code.
	 */
	public void stopRefreshing(int stopType) {
		if (refreshType == PULL_REFRESH) {
			if (stopType != LOAD_ERROR) {
				refreshLayout.refreshFinish(0);
			} else {
				refreshLayout.refreshFinish(1);
			}
		}
		setLoadedState(stopType);
		isLoading = false;
	}

	public void setLoadedState(int state) {
		switch (state) {
		case LOAD_SUCCESS:
			// A success with no items shows the empty panel. For example, a first page that
			// returned 0 rows.
			if (getCount() == 0) {
				loadEmpty();
				return;
			}
			loadSuccess();
			break;
		case LOAD_EMPTY:
			loadEmpty();
			break;
		case LOAD_ERROR:
			// An error keeps the list visible when items are already loaded. For example, a failed
			// refresh with 5 old rows still shows those rows.
			if (getCount() == 0) {
				loadFailure();
				return;
			}
			loadSuccess();
			break;
		case LOAD_REFRESH:
			loadRefresh();
			break;

		// Unknown codes change nothing, including state.
		default:
			break;
		}
	}

	public void loadFailure() {
		linearLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.GONE);
		downIv.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
		// Hides the list entirely and offers the retry icon with the failure message.
		textView.setText(failedText);
		state = LOAD_ERROR;

	}

	public void loadEmpty() {
		refreshLayout.setVisibility(View.GONE);
		linearLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		// The icon offers a retry in the empty state only when emptyRefresh is set.
		if (emptyRefresh == true) {
			downIv.setVisibility(View.VISIBLE);
		} else {
			downIv.setVisibility(View.GONE);
		}
		textView.setVisibility(View.VISIBLE);
		textView.setText(emptyText);
		state = LOAD_EMPTY;
	}

	/**
	 * Hides the status panel; the spinner and messages inside it need no change.
	 */
	public void loadSuccess() {
		linearLayout.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		state = LOAD_SUCCESS;
	}

	private void loadRefresh() {
		linearLayout.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the list's layout space while the spinner shows.
		refreshLayout.setVisibility(View.INVISIBLE);
		downIv.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);
		state = LOAD_REFRESH;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		startRefreshing(PULL_REFRESH);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		refreshOrLoadMore = false;
		isLoading = true;
		loadListener.loadMore(currentPage + 1);

	}

	public interface PullToRefreshListener {

		public void refresh(int page);

		public void loadMore(int page);
	}

	protected PullToRefreshListener loadListener;

}
