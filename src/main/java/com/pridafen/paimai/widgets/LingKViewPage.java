/*
 * A ViewPager whose paging can be switched off through setmNoFocus.
 */
package com.pridafen.paimai.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager
 */
public class LingKViewPage extends ViewPager {

    private boolean mNoFocus = false;

    public LingKViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LingKViewPage(Context context) {
        this(context, null);
    }

    /**
     * While the flag is set it never intercepts. Otherwise it defers to ViewPager, and any
     * exception thrown there is swallowed and treated as no intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!mNoFocus) {
                return super.onInterceptTouchEvent(event);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the flag set, every event is reported as consumed without reaching ViewPager, so
        // the pages cannot be dragged.
        return mNoFocus || super.onTouchEvent(event);
    }

    public void setmNoFocus(boolean mNoFocus) {
        this.mNoFocus = mNoFocus;
    }
}
