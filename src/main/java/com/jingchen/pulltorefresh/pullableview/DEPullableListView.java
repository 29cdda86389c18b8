/*
 * Adds no behaviour to PullableListView. Each of its three constructors passes its arguments
 * unchanged to the matching superclass constructor.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;

public class DEPullableListView extends PullableListView {

    public DEPullableListView(Context context) {
        super(context);
    }

    public DEPullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DEPullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


}
