/*
 * Both checks need their flag from setPullAndRefresh, and both flags start false, so nothing can
 * be pulled until it is called. Each check also needs its up or down switch, and those start true.
 * canPullDown accepts an empty list; canPullUp never does.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that tells PullToRefreshLayout whether it sits at its top (pull down to refresh) or at
 * its end (pull up to load more), within the flags set on it.
 */
public class PullableListView extends ListView implements CanPullable {
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean up = true;
    private boolean down = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullAndRefresh(boolean canRefresh, boolean canLoadMore) {
        this.canRefresh = canRefresh;
        this.canLoadMore = canLoadMore;
    }

    @Override
    public void setUp(boolean up) {
        this.up = up;
    }

    @Override
    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean canPullDown() {
        if (!canRefresh || !down) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // At the top only when position 0 is shown and its top edge has not scrolled above the
        // list's top edge.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= 0;
    }

    public boolean canPullUp() {
        if (!canLoadMore || !up || getCount() == 0 || getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        // Child views are indexed from the first visible row. For example, with rows 10 to 14
        // visible, the last row is child 4.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        // At the end only when the last row's bottom edge is inside the list's height, that is,
        // fully scrolled into view.
        return last != null && last.getBottom() <= getHeight();
    }
}
