/*
 * Shows every item of a ListAdapter side by side in one horizontally scrolling row. When the
 * adapter reports a change, dataChanged() sets a flag and requests a layout. The next onMeasure
 * then rebuilds all child views from the adapter, and onLayout places them left to right and works
 * out mMaxScrollX. Touches reach the children first and then the GestureDetector, which drags,
 * flings and taps the row. Every scroll, including each step of a fling in computeScroll, goes
 * through scrollTo, which keeps scrollX between 0 and mMaxScrollX.
 */
package com.pridafen.paimai.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row, left to right, that scrolls and flings sideways. A tap on an item
 * goes to the OnItemClickListener. Like a ListView, it draws the adapter's data as it stands at the
 * next layout: every item view is rebuilt then, after the data changed.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * This is the largest allowed scrollX and is recomputed in each onLayout. It stays 0 until the
     * first layout, so any scroll made before then clamps to 0.
     */
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Set by dataChanged() and cleared by rebuild(), so the children are rebuilt at most once per
     * change.
     */
    private boolean mDataChanged;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling. Returning true keeps the detector receiving
                // the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Stops a parent, such as a vertical scroller, from taking over a sideways drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which raises scrollX and moves
                // the content left.
                scrollTo(getScrollX() + (int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling (negative velocityX) must
                // increase scrollX. The fling is bounded to 0..mMaxScrollX.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                // Starts the frame loop that computeScroll keeps going.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap into content coordinates. For example, a tap at 30 with scrollX
                // 50 gives 80, which falls in a first child spanning 0..100.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, since rebuild() adds
                        // exactly one child per item, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detach the old adapter so its changes no longer trigger relayouts here.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        scrollTo(0, 0);
        dataChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void dataChanged() {
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    private void rebuild() {
        mDataChanged = false;
        // The in-layout add and remove calls avoid requesting another layout while onMeasure is
        // running. Passing a null convertView means each item view is created fresh.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            rebuild();
        }
        int padV = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed width is measured exactly. Any other width, including MATCH_PARENT, is
            // UNSPECIFIED, so the child takes its natural width.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The width follows the parent's spec. The height is the tallest child plus vertical
        // padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // For example, children 100 and 150 wide with no padding in a 200-wide view end at left
        // 250, so mMaxScrollX is 50.
        mMaxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
        // Re-clamps the current scroll in case the content got shorter.
        scrollTo(getScrollX(), 0);
    }

    /**
     * Keeps the row between its first and its last item.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), y);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the fling's current position, and the next line requests another
            // frame until the fling ends.
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The row counts as handling it if either the children or
        // the gesture detector did.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
