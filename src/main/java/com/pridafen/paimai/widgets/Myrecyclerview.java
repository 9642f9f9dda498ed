/*
 * A RecyclerView that asks its parent not to intercept at the start of each gesture. It asks again
 * on each move where the view-local horizontal change from the stored point is larger than the
 * vertical one.
 */
package com.pridafen.paimai.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 解决RecyclerView嵌套滑动问题
 */
public class Myrecyclerview extends RecyclerView {
    /**
     * Nothing in this class assigns these after zero, so a move compares the touch point's own x
     * against its own y: a touch at (120, 40) counts as horizontal.
     */
    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public Myrecyclerview(Context context) {
        super(context);
    }

    public Myrecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Myrecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
