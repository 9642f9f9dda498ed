/*
 * A WebView that passes every scroll change, with its new and old offsets, to an optional
 * ScrollInterface after the WebView has handled the scroll itself.
 */
package com.pridafen.paimai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports each scroll to a listener.
 */
public class MyWebView extends WebView {
    private ScrollInterface mScrollInterface;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll state is already updated when the listener is
        // called.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as normal and nothing is reported. Calling the
        // setter again replaces the listener.
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
