/*
 * Declares two setters that take booleans, setUp and setDown, which implementing classes must
 * provide.
 */
package com.jingchen.pulltorefresh.pullableview;

public interface CanPullable {
    void setUp(boolean up);

    void setDown(boolean down);
}
