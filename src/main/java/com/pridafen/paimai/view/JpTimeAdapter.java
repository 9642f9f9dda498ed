/*
 * Shows time slots in a ListView-style list. Each row has the slot's time and its remaining count
 * after the label 剩余 (remaining), for example a count of 3 shows 剩余3. A null list gives zero rows,
 * and every row is inflated fresh.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.RiqiBean;

import java.util.List;

public class JpTimeAdapter extends BaseAdapter {
    private Context mContext;
    private List<RiqiBean> mList;

    public JpTimeAdapter(Context mContext, List<RiqiBean> mList) {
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
        view = View.inflate(mContext, R.layout.time_item, null);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_changci = (TextView) view.findViewById(R.id.tv_changci);
        // Appending "" makes whatever getTime returns into a String before it is shown.
        tv_time.setText(mList.get(position).getTime() + "");
        tv_changci.setText("剩余"+mList.get(position).getCount());
        return view;
    }
}
