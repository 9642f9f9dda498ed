/*
 * Lists consignment items in a RecyclerView. Each row shows the shop's image and name, a status
 * name, the goods image and name, a creation time, and a button label carrying a count. addAllData
 * appends items and redraws, and clearData empties the list without redrawing, so callers pair the
 * two. onBindViewHolder refills a cached holder per position and makes a tap on the row open a
 * detail screen for the item's id through Activities.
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
import com.pridafen.paimai.bean.JpItemBean;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

public class JipaiAdapter extends RecyclerView.Adapter<JipaiAdapter.ViewHolder> {
    /**
     * The adapter owns this list. Items arrive only through addAllData, which copies them in, and
     * getItemCount and every bind read from here.
     */
    private List<JpItemBean> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener listener;

    public JipaiAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addAllData(List<JpItemBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Nothing is redrawn here. The following addAllData's notifyDataSetChanged brings the
        // screen back in line with the list.
        mList.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jipai_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Two separate image views are filled for each row: the first from the shop head URL, the
        // second from the goods image URL.
        holder.jp_fimg.loadView(mList.get(position).getShop_head(), R.drawable.dp_head);
        holder.jp_sp_img.loadView(mList.get(position).getGoods_img(), R.mipmap.gdzwf);
        holder.tv_jp_dpmc.setText(mList.get(position).getShop_name());
        holder.tv_jp_dpzt.setText(mList.get(position).getStatus_name());
        holder.tv_jp_spms.setText(mList.get(position).getGoods_name());
        holder.tv_jp_createtime.setText(mList.get(position).getCreate_time());
        // A new listener is set on every bind because holders are recycled. Each listener captures
        // its own position, so a recycled row opens the item it now shows.
        holder.ll_jipai_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's id is passed to Activities together with the fixed code 37.
                Activities.startSingleWithTitleActivity(mContext, mList.get(position).getId(), 37);
            }
        });
        // The count goes inside 去上拍(…次) (go to auction, … times). For example, a count of 2 shows
        // 去上拍(2次).
        holder.tv_jp_qsp.setText("去上拍("+mList.get(position).getCount()+"次)");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_jp_dpmc;
        private TextView tv_jp_dpzt;
        private TextView tv_jp_spms;
        private TextView tv_jp_createtime;
        private FrescoImageView jp_fimg;
        private FrescoImageView jp_sp_img;
        private LinearLayout ll_jipai_item;
        private TextView tv_jp_qsp;

        public ViewHolder(View view) {
            super(view);
            jp_fimg = (FrescoImageView) view.findViewById(R.id.jp_fimg);
            jp_sp_img = (FrescoImageView) view.findViewById(R.id.jp_sp_img);
            tv_jp_dpmc = (TextView) view.findViewById(R.id.tv_jp_dpmc);
            tv_jp_dpzt = (TextView) view.findViewById(R.id.tv_jp_dpzt);
            tv_jp_spms = (TextView) view.findViewById(R.id.tv_jp_spms);
            tv_jp_createtime = (TextView) view.findViewById(R.id.tv_jp_createtime);
            ll_jipai_item = (LinearLayout) view.findViewById(R.id.ll_jipai_item);
            tv_jp_qsp = (TextView) view.findViewById(R.id.tv_jp_qsp);

        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
