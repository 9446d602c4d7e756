/*
 * Swipe-to-refresh container that stops intercepting a gesture once it turns horizontal, so
 * horizontally scrolling children keep it. The down position is recorded for each gesture, and the
 * horizontal flag lasts until that gesture ends.
 */
package com.share.unite.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 滚动处理类
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean horizontalSwipeDetected;

    public ScrollSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                horizontalSwipeDetected = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalSwipeDetected) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A move counts as horizontal once it passes the touch slop and outweighs the
                // vertical travel; for example, dx 30 and dy 10 with a slop of 16 qualify.
                if (dx > touchSlop && dx > dy) {
                    horizontalSwipeDetected = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwipeDetected = false;
        }
        // Down events and vertical moves still reach the base class, so pull-to-refresh works as
        // usual.
        return super.onInterceptTouchEvent(ev);
    }
}
