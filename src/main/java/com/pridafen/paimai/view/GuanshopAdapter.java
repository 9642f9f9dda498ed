/*
 * Drives a RecyclerView of followed shops, where each row shows a shop's head image, name and fan
 * count. Tapping a row's container opens a screen for that shop's id. The adapter owns its list:
 * addAllData appends a page of rows and clearData empties the list, and both then call
 * notifyDataSetChanged.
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
import com.pridafen.paimai.bean.GuanshopBean;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

public class GuanshopAdapter extends RecyclerView.Adapter<GuanshopAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list starts empty and changes only through addAllData and clearData, so getItemCount is
     * 0 until the first page arrives.
     */
    private List<GuanshopBean.Rows> mList = new ArrayList<>();


    public GuanshopAdapter(Context context) {
        mContext = context;

    }

    public void addAllData(List<GuanshopBean.Rows> data) {
        // This appends rather than replaces, so adding the same page twice shows its rows twice; a
        // null list makes addAll throw.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        // The view is notified at once, so no row of the old list stays on screen to be tapped.
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public GuanshopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_dpitem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GuanshopAdapter.ViewHolder holder, final int position) {

        holder.follow_dp_img.loadView(mList.get(position).getHead(), R.drawable.dp_head);
        holder.follow_dp_name.setText(mList.get(position).getName());
        // The count follows the prefix "粉丝", so a count of 12 shows as "粉丝12".
        holder.follow_dp_fans.setText("粉丝" + mList.get(position).getFans_count());
        holder.ll_dp_sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read when the tap happens, using the position captured at bind time,
                // and its id is passed together with 55.
                Activities.startSingleWithTitleActivity(mContext,mList.get(position).getId(),55);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private FrescoImageView follow_dp_img;
        private TextView follow_dp_name;
        private TextView follow_dp_fans;
        private LinearLayout ll_dp_sc;


        public ViewHolder(View view) {
            super(view);
            follow_dp_img = (FrescoImageView) view.findViewById(R.id.follow_dp_img);
            follow_dp_name = (TextView) view.findViewById(R.id.follow_dp_name);
            follow_dp_fans = (TextView) view.findViewById(R.id.follow_dp_fans);
            ll_dp_sc = (LinearLayout) view.findViewById(R.id.ll_dp_sc);
        }
    }
}
