/*
 * Shows buyback orders in a RecyclerView, each row with the goods image and name, a status label,
 * the buyback price and an optional tip. Callers append rows with addAllData, which also redraws
 * the list. Callers use clearData to empty the list before a new set replaces the old one.
 * onCreateViewHolder inflates each row once. onBindViewHolder refills the row for its position and
 * wires a tap that opens a detail screen for that order's id through Activities.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.OrderBean;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

public class HuiGouOrderAdapter extends RecyclerView.Adapter<HuiGouOrderAdapter.ViewHolder> {
    /**
     * The adapter owns this list. addAllData copies the caller's elements into it, so later
     * changes to the caller's list do not reach the rows.
     */
    private List<OrderBean> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;

    public HuiGouOrderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addAllData(List<OrderBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // This does not notify the RecyclerView. The redraw comes from the notifyDataSetChanged in
        // the next addAllData, so call the two in that order.
        mList.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.huigou_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.hg_sp_img.loadView(mList.get(position).getGoods_img(), R.mipmap.gdzwf);
        holder.tv_hg_title.setText(mList.get(position).getGoods_name());
        int status = mList.get(position).getStatus();
        int is_buyback = mList.get(position).getIs_buyback();
        // Only status 4 with is_buyback 1 shows 已回购 (bought back). Status 4 with any other flag,
        // and every other status, shows 已完成 (completed). For example, status 3 with is_buyback 1
        // still shows 已完成.
        if (status == 4) {
            if (is_buyback == 1) {
                holder.tv_hg_zt.setText("已回购");
            } else {
                holder.tv_hg_zt.setText("已完成");
            }
        } else {
            holder.tv_hg_zt.setText("已完成");
        }
        // The price follows the label 回购金额：¥ (buyback amount), so a price of 120 shows 回购金额：¥120.
        holder.tv_hg_jine.setText("回购金额：¥" + mList.get(position).getBuyback_price());
        String buyback_msg = mList.get(position).getBuyback_msg();
        // Both branches set visibility because holders are recycled. A row that hid the tip for
        // one order must show it again when it is rebound to an order that has a message.
        if (buyback_msg.equals("")){
            holder.ll_huigou_tip.setVisibility(View.GONE);
        }else {
            holder.ll_huigou_tip.setVisibility(View.VISIBLE);
            holder.tv_huigou_tip.setText(buyback_msg);
        }


        holder.ll_hg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is looked up with the position captured at bind time, and its id is
                // passed to Activities together with the fixed code 38.
                Activities.startSingleWithTitleActivity(mContext, mList.get(position).getId(),38);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrescoImageView hg_sp_img;
        private TextView tv_hg_title;
        private TextView tv_hg_jf;
        private TextView tv_hg_time;
        private TextView tv_hg_zt;
        private TextView tv_hg_jine;
        private LinearLayout ll_hg_item,ll_huigou_tip;
        private TextView tv_huigou_tip;

        public ViewHolder(View view) {
            super(view);
            hg_sp_img = (FrescoImageView) view.findViewById(R.id.hg_sp_img);
            tv_hg_title = (TextView) view.findViewById(R.id.tv_hg_title);
            tv_hg_jf = (TextView) view.findViewById(R.id.tv_hg_jf);
            tv_hg_time = (TextView) view.findViewById(R.id.tv_hg_time);
            tv_hg_zt = (TextView) view.findViewById(R.id.tv_hg_zt);
            tv_hg_jine = (TextView) view.findViewById(R.id.tv_hg_jine);
            ll_hg_item = (LinearLayout) view.findViewById(R.id.ll_hg_item);
            ll_huigou_tip = (LinearLayout) view.findViewById(R.id.ll_huigou_tip);
            tv_huigou_tip = (TextView) view.findViewById(R.id.tv_huigou_tip);

        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
