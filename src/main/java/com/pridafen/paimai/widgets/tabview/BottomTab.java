package com.pridafen.paimai.widgets.tabview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The row of bottom tabs. A tap selects its tab, moves the pager there and tells the listener,
 * also when the tab was already selected.
 */
public class BottomTab extends LinearLayout {

    public interface OnTabSelectionChanged {
        /**
         * @param tabIndex   the tab selected before the tap
         * @param clickIndex the tapped tab
         * @param flag       whether the selection moved
         */
        void onTabSelectionChanged(int tabIndex, int clickIndex, boolean flag);
    }

    private ViewPager mViewPager;
    private OnTabSelectionChanged mListener;
    private int mSelected = -1;

    public BottomTab(Context context) {
        this(context, null);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager, List<View> tabs) {
        mViewPager = viewPager;
        removeAllViews();
        mSelected = -1;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int before = mSelected;
                    setSelectItem(index);
                    mViewPager.setCurrentItem(index, false);
                    if (mListener != null) {
                        mListener.onTabSelectionChanged(before, index, before != index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setTabSelectionListener(OnTabSelectionChanged listener) {
        mListener = listener;
    }

    public void setSelectItem(int index) {
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
