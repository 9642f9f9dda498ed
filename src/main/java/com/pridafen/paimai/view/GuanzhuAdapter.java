/*
 * Drives a RecyclerView of followed goods, where each row shows an image loaded by
 * GlideImageLoader, a title and a price. The adapter owns its list: addAllData appends rows and
 * refreshes the view, while clearData only empties the list.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.GuanzhuBean;
import com.pridafen.paimai.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuAdapter extends RecyclerView.Adapter<GuanzhuAdapter.ViewHolder> {

    private Context mContext;
    private List<GuanzhuBean.Rows> mList=new ArrayList<>();

    public GuanzhuAdapter(Context context) {
        mContext = context;

    }

    public void addAllData(List<GuanzhuBean.Rows> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        // There is no notify call here; the RecyclerView learns of the empty list on the next
        // addAllData, which calls notifyDataSetChanged.
        mList.clear();
    }

    @Override
    public GuanzhuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_spitem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GuanzhuAdapter.ViewHolder holder, int position) {

        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(mContext, mList.get(position).getImage(), holder.follow_sp_img);
        holder.follow_sp_name.setText(mList.get(position).getTitle());
        // Adding an empty string turns the argument into text. If getPrice returns an int, passing
        // it alone would select setText(int), which reads the number as a string resource id.
        holder.follow_sp_price.setText(mList.get(position).getPrice()+"");

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView follow_sp_img;
        private TextView follow_sp_name;
        private TextView follow_sp_price;


        public ViewHolder(View view) {
            super(view);
            follow_sp_img = (ImageView) view.findViewById(R.id.follow_sp_img);
            follow_sp_name = (TextView) view.findViewById(R.id.follow_sp_name);
            follow_sp_price = (TextView) view.findViewById(R.id.follow_sp_price);
        }
    }
}
