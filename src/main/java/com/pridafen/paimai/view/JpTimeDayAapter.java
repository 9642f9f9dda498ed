/*
 * Shows a list of date strings in a ListView-style list, one freshly inflated riqi_item row per
 * string, with a null list counted as empty.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;

import java.util.List;

public class JpTimeDayAapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public JpTimeDayAapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return mList != null ? i : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The passed-in view is ignored, so every call builds a new row rather than reusing a
        // scrolled-off one.
        view = View.inflate(mContext, R.layout.riqi_item, null);
        TextView tv_riqi = (TextView) view.findViewById(R.id.tv_riqi);
        tv_riqi.setText(mList.get(position));
        return view;
    }
}
