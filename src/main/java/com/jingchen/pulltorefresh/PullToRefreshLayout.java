/*
 * Follows one vertical drag across the intercept and touch callbacks, which share the down
 * position and a three-value state. onInterceptTouchEvent records where the finger went down. It
 * takes over the gesture once the drag passes touch slop in a direction the child list allows.
 * onTouchEvent then slides the list by half the finger distance. On release it either parks the
 * list at the threshold and fires a listener callback, or snaps the list back. While refreshing or
 * loading, pullOf yields zero, so later drags do nothing until refreshFinish or loadmoreFinish
 * calls reset.
 */
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.pullableview.PullableListView;

/**
 * Holds a PullableListView. Dragging it down from its top past a threshold calls onRefresh,
 * dragging it up at its end calls onLoadMore; the list stays moved by the threshold until
 * refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends RelativeLayout {
	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	private OnRefreshListener mListener;
	/**
	 * Moves from INIT to REFRESHING or LOADING only on release past the threshold, and back to
	 * INIT only in reset.
	 */
	private int state = INIT;
	/**
	 * Finger Y at ACTION_DOWN. It is set in both callbacks because the down event can reach either
	 * one, depending on whether a child took it.
	 */
	private float downY;
	private int touchSlop;
	/**
	 * The threshold is 50 dp in pixels. At density 2 it is 100 px, and since the pull is half the
	 * drag, the finger must travel 200 px.
	 */
	private float threshold;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = 50 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Returns the first PullableListView child, or null if there is none. It searches the children
	 * again on every call.
	 */
	private PullableListView getContent() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof PullableListView) {
				return (PullableListView) child;
			}
		}
		return null;
	}

	/** Pull distance allowed for a finger move of dy: half of it, only in a direction the list allows. */
	private float pullOf(float dy) {
		PullableListView content = getContent();
		if (state != INIT || content == null) {
			return 0;
		}
		// A positive dy means the finger moved down, which asks for refresh. A negative dy means
		// it moved up, which asks for load more. Each direction counts only if the list allows it.
		if (dy > 0 && content.canPullDown() || dy < 0 && content.canPullUp()) {
			return dy / 2;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// Intercepts only after the drag exceeds touch slop and pullOf allows it. Shorter or
			// disallowed moves stay with the list so it can scroll.
			return Math.abs(dy) > touchSlop && pullOf(dy) != 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		PullableListView content = getContent();
		// The pull is computed before the switch. On ACTION_DOWN it uses the previous downY, but
		// that value is not used in that branch.
		float pull = pullOf(ev.getY() - downY);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == INIT && content != null) {
				content.setTranslationY(pull);
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled gesture is handled like a release, so it can also trigger refresh or load
		// more.
		case MotionEvent.ACTION_CANCEL:
			// Example at 100 px threshold: a 230 px downward drag gives a pull of 115, so the
			// refresh branch runs. A 150 px drag gives 75, so the list snaps back to 0.
			if (pull >= threshold && mListener != null) {
				state = REFRESHING;
				content.setTranslationY(threshold);
				mListener.onRefresh(this);
			} else if (-pull >= threshold && mListener != null) {
				state = LOADING;
				content.setTranslationY(-threshold);
				mListener.onLoadMore(this);
			} else if (state == INIT && content != null) {
				content.setTranslationY(0);
			}
			break;
		}
		// Returning true keeps the move and up events of this gesture coming here.
		return true;
	}

	/** @param refreshResult 0 成功, 1 失败 */
	public void refreshFinish(int refreshResult) {
		reset();
	}

	/** @param loadmoreResult 0 成功, 1 失败 */
	public void loadmoreFinish(int loadmoreResult) {
		reset();
	}

	/**
	 * Clears the busy state and returns the list to its resting position, which lets the next drag
	 * work.
	 */
	private void reset() {
		state = INIT;
		PullableListView content = getContent();
		if (content != null) {
			content.setTranslationY(0);
		}
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
