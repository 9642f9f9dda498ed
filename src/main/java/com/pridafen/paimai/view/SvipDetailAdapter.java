/*
 * Shows a list of strings as numbered rows of the svip layout; a null list counts as empty. Each
 * getView call inflates a new row, writes the row's two-digit number into vip_tip_txt and writes
 * the string into tv_vip_title.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;

import java.util.List;

/*
 * svip详情适配器
 *
 */

public class SvipDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public SvipDetailAdapter(Context context, List<String> list) {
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
        // Row ids are the positions themselves.
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row.
        View view = View.inflate(mContext, R.layout.svip, null);
        TextView tip_txt = (TextView) view.findViewById(R.id.vip_tip_txt);
        // Rows are numbered from 1 in two digits: position 0 shows "01.", position 8 "09." and
        // position 9 "10.".
        tip_txt.setText((position+1 < 10 ? "0" : "") + (position+1) + ".");
        TextView vip_title = (TextView) view.findViewById(R.id.tv_vip_title);
        vip_title.setText(mList.get(position));
        return view;
    }

}
