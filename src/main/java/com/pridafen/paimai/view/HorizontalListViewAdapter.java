/*
 * Backs a horizontal list of AType names in which two markers set a row's look. The row at
 * selectIndex gets the view's selected state, and any item whose isChick is true shows its name in
 * #D40000 with the img view visible. Rows are inflated from item_h_list and reused through a
 * static ViewHolder.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.AType;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<AType> types;
    private final LayoutInflater mInflater;

    public HorizontalListViewAdapter(Context context, List<AType> types) {
        this.context = context;
        this.types = types;
        // The inflater is fetched from the system service once, so getView does not look it up
        // again.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public int getCount() {
        return types.size();
    }

    public Object getItem(int position) {
        // This returns the position itself, not the AType, so callers get an Integer back.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_h_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.text);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches run so that a recycled row drops the selected state left from its earlier
        // position.
        if (position == selectIndex) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }
        // 设置属性信息
        AType st = types.get(position);
        String title = st.getName();
        holder.name.setText(title);
        // isChick is read per item, apart from selectIndex, and each branch resets both the color
        // and the visibility for reused rows.
        if (st.isChick()) {
            holder.name.setTextColor(Color.parseColor("#D40000"));
            holder.img.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.img.setVisibility(View.GONE);
        }
        return convertView;
    }

    private int selectIndex = -1;

    /**
     * The start value of -1 selects no row, and a change shows only when the rows are bound again.
     */
    public void setSelectIndex(int i) {
        selectIndex = i;
    }

    private static class ViewHolder {
        private TextView name;
        private ImageView img;
    }
}
