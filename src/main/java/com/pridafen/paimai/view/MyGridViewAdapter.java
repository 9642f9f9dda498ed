/*
 * Shows one page of a shared gift list in a grid. Each page-local position maps to an index in the
 * full list by adding curIndex * pageSize, and getItem and getItemId both use that offset. The
 * highlighted cell in mPosition stays page-local.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.GiftBean;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.List;

/**
 * One page of the gift picker: items [page*pageSize, page*pageSize+pageSize) of the gift list, with
 * the chosen cell (a page-local position) highlighted.
 */
public class MyGridViewAdapter extends BaseAdapter {
    private List<GiftBean> listData;
    private LayoutInflater inflater;
    private int curIndex;
    private int pageSize;
    /**
     * With -1 no cell is highlighted until setmPosition is called. That setter only stores the
     * value, so the caller must refresh the grid to show the change.
     */
    private int mPosition = -1;

    public MyGridViewAdapter(Context context, List<GiftBean> listData, int curIndex, int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public int getCount() {
        // The last page may be short: with 18 gifts and a page size of 8, page 2 holds min(8, 18 -
        // 16) = 2 cells.
        return Math.min(pageSize, listData.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item, parent, false);
        }
        GiftBean gift = (GiftBean) getItem(position);
        ((FrescoImageView) convertView.findViewById(R.id.iv_gift_icon)).loadView(gift.getIcon_url(), R.drawable.live_mopi);
        ((TextView) convertView.findViewById(R.id.tv_gift_title)).setText(gift.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_gift_amount)).setText(gift.getAmount());
        // Resource 0 clears the background, which a recycled cell needs if it was the chosen one
        // before.
        convertView.setBackgroundResource(position == mPosition ? R.drawable.gift_item_chosen : 0);
        return convertView;
    }
}
