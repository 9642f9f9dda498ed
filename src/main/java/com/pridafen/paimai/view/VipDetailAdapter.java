/*
 * Shows a list of benefit strings as rows of the vip_item layout; a null list counts as empty.
 * Each row gets a heading built from its 1-based position, followed by the string itself.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.utils.NumberToChineseUtil;

import java.util.List;

/*
 * vip详情适配器
 *
 */

public class VipDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public VipDetailAdapter(Context context, List<String> list) {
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
        // convertView is ignored, so every call inflates a new row.
        View view = View.inflate(mContext, R.layout.vip_item, null);
        TextView tip_txt = (TextView) view.findViewById(R.id.vip_tip_txt);
        // Positions start at 0, so the first row's heading is built from 1. The heading is 专属权益
        // followed by the result of NumberToChineseUtil.intToChinese for that number.
        int num = position + 1;
        String intToChinese = NumberToChineseUtil.intToChinese(num);
        tip_txt.setText("专属权益"+ intToChinese);
        TextView vip_title = (TextView) view.findViewById(R.id.tv_vip_title);
        vip_title.setText(mList.get(position));
        return view;
    }

}
