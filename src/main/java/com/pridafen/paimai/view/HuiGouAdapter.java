/*
 * Drives a RecyclerView of buy-back orders. Each row shows the goods image, name, points, order
 * time, status and amount, plus a remark row that is shown only when the remark is not empty.
 * Tapping a row opens a screen for the goods by its id and type. The adapter owns its list:
 * addAllData appends to it with a refresh, and clearData empties it without one.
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
import com.pridafen.paimai.bean.HuiGouBean;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

public class HuiGouAdapter extends RecyclerView.Adapter<HuiGouAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list is owned by the adapter and starts empty, so getItemCount is 0 before the first
     * addAllData.
     */
    private List<HuiGouBean.Rows> mList=new ArrayList<>();

    public HuiGouAdapter(Context context) {
        mContext = context;

    }

    public void addAllData(List<HuiGouBean.Rows> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        // This only empties the list; the view is refreshed on the next addAllData.
        mList.clear();
    }

    /**
     * 条目点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    // 回调接口
    public interface OnItemClickListener {
        public void onClick(View view, int position);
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
        // Each text is a fixed label followed by its value, so an integral of 100 shows as
        // "积分：100".
        holder.tv_hg_jf.setText("积分：" + mList.get(position).getIntegral());
        holder.tv_hg_time.setText("下单时间：" + mList.get(position).getCreate_time());
        holder.tv_hg_zt.setText(mList.get(position).getStatus_name());
        // The amount follows the label and the currency sign, so a money value of 20 shows as
        // "回购金额：¥20".
        holder.tv_hg_jine.setText("回购金额：\u00a5" + mList.get(position).getMoney());

        // An empty remark hides the tip row. Setting GONE in the else branch matters because a
        // recycled holder may still show the tip of an earlier order.
        if (!mList.get(position).getRemark().equals("")) {
            holder.ll_huigou_tip.setVisibility(View.VISIBLE);
            holder.tv_huigou_tip.setText(mList.get(position).getRemark());
        } else {
            holder.ll_huigou_tip.setVisibility(View.GONE);
        }
        holder.ll_hg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The goods id and type are read at tap time using the position captured at bind
                // time, then passed with 43, the same call form FenLieAdapter uses for action
                // types 3 and 4.
                Activities.startSingleWithTitleActivity(mContext, mList.get(position).getGoods_id(), mList.get(position).getGoods_type(), 43);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds each row view, looked up once when the holder is created, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private FrescoImageView hg_sp_img;
        private TextView tv_hg_title;
        private TextView tv_hg_jf;
        private TextView tv_hg_time;
        private TextView tv_hg_zt;
        private TextView tv_hg_jine;
        private LinearLayout ll_hg_item;
        private LinearLayout ll_huigou_tip;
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
}
