/*
 * Shows TvBean title/value pairs as rows of the tvbean_itema layout, one bean per row; a null list
 * counts as empty, and getView inflates a new row on every call.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.TvBean;

import java.util.List;

/*
 * 订单师类别
 *
 */

public class TvAdapter extends BaseAdapter {
    private Context mContext;
    private List<TvBean> mList;

    public TvAdapter(Context context, List<TvBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View  view = View.inflate(mContext, R.layout.tvbean_itema, null);
        TextView tv_value = (TextView) view.findViewById(R.id.tv_value_odm);
        // The value and title come from the same bean at this position. The list is only indexed
        // for positions below getCount, so it is non-null here.
        tv_value.setText(mList.get(position).getValue());
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_odm);
        tv_title.setText(mList.get(position).getTitle());
        return view;
    }
}
