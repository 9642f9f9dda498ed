/*
 * List adapter over a caller-owned list of red envelope records. It inflates R.layout.redlog_item
 * only when no recycled view is offered, and fills the avatar, nickname and amount on every call.
 * The list is read live, so the caller must notify the adapter after changing it.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.RedlogItemBean;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.List;

/**
 * Who opened a red envelope and how much each got; the user's own row is highlighted.
 */
public class RedlogAdapter extends BaseAdapter {
    private List<RedlogItemBean> list;
    private LayoutInflater inflater;

    public RedlogAdapter(Context context, List<RedlogItemBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they stay the same only while the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.redlog_item, parent, false);
        }
        RedlogItemBean item = list.get(position);
        ((FrescoImageView) convertView.findViewById(R.id.redlog_avatar_iv)).loadView(item.getAvatar(), R.drawable.user_head);
        TextView name = convertView.findViewById(R.id.tv_redlog_name);
        name.setText(item.getNick_name());
        // Both colours are set on every call because a recycled view may still carry the highlight
        // from another row.
        name.setTextColor(Color.parseColor(item.isItsme() ? "#E8382F" : "#333333"));
        ((TextView) convertView.findViewById(R.id.tv_redlog_amount)).setText(item.getAmount());
        return convertView;
    }
}
