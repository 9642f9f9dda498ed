/*
 * Lists points-log entries in a RecyclerView, one row each with a name, a time and a value.
 * addAllData appends entries and redraws. clearData only empties the list, so callers pair it with
 * a following addAllData to refresh the screen. onCreateViewHolder inflates jifen_item once per
 * holder and caches its three text views, which onBindViewHolder refills for each position as rows
 * scroll.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.JifenBean;

import java.util.ArrayList;
import java.util.List;

public class JifenAdapter extends RecyclerView.Adapter<JifenAdapter.ViewHolder> {
    /**
     * The adapter owns this list, and addAllData copies entries into it. getItemCount reads its
     * size, so it must change only through the two methods below.
     */
    private List<JifenBean.Logs> mList = new ArrayList<>();
    private Context mContext;

    public JifenAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addAllData(List<JifenBean.Logs> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // The RecyclerView is not told about this change. Its redraw comes from the
        // notifyDataSetChanged in the next addAllData call.
        mList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jifen_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // All three fields come straight from the entry, with no formatting. Any change to how a
        // value looks belongs in the entry or in this method.
        holder.tv_jf_name.setText(mList.get(position).getName());
        holder.tv_jf_time.setText(mList.get(position).getTime());
        holder.tv_jf_zj.setText(mList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_jf_name;
        private TextView tv_jf_time;
        private TextView tv_jf_zj;

        public ViewHolder(View view) {
            super(view);

            tv_jf_name = (TextView) view.findViewById(R.id.tv_jf_name);
            tv_jf_time = (TextView) view.findViewById(R.id.tv_jf_time);
            tv_jf_zj = (TextView) view.findViewById(R.id.tv_jf_zj);
        }
    }

}
