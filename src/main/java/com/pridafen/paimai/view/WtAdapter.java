/*
 * Binds WtItem records into a RecyclerView of bid rows from the wt_item layout. addAllData appends
 * and clearData empties, and both refresh the whole list. onBindViewHolder fills in the image,
 * goods number, name, bid price, time and a status icon. Tapping a row opens one of two screens
 * through Activities, chosen by whether the record already has an order. mList is the only data
 * the adapter keeps.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.WtItem;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

public class WtAdapter extends RecyclerView.Adapter<WtAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Positions from onBindViewHolder and from the click handler index into this list.
     */
    private List<WtItem> mList = new ArrayList<>();

    public WtAdapter(Context context ) {
        mContext = context;
    }

    private OnItemClickListener listener;

    /**
     * Appends after the existing rows, so replacing the list needs clearData first.
     */
    public void addAllData(List<WtItem> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    // 定义接口
    public interface OnItemClickListener {
        void onClick(int position);
    }

    // 定义方法并传给外面的使用者
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wt_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_wt_img.loadView( mList.get(position).getGoods_img(), R.mipmap.gdzwf);
        holder.tv_goods_sn.setText(mList.get(position).getGoods_sn());
        holder.tv_wt_name.setText(mList.get(position).getGoods_name());
        // The price is appended exactly as getPrice returns it, with no number formatting.
        holder.tv_wt_cj.setText("出价：¥"+mList.get(position).getPrice());
        holder.tv_wt_time.setText(mList.get(position).getCreate_time());

        if(mList.get(position).getStatus()==0){
            holder.img_wt.setBackgroundResource(R.drawable.wt_sb);
        }else if(mList.get(position).getStatus()==1){
            holder.img_wt.setBackgroundResource(R.drawable.wt_cg);
        }

        //跳转代付
        holder.rl_wt_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is fixed when the row is bound, and the item is looked up again when
                // the tap happens, so the list must still hold that position at tap time.
                int orderID=mList.get(position).getOrder_id();
                // A positive order id opens the screen for that order with 38. A zero or negative
                // id opens the goods screen from the goods id and type with 43, the same call
                // StaggeredRecycleViewAdapter makes for its items.
                if(orderID>0){ //跳转待付款
                    Activities.startSingleWithTitleActivity(mContext,mList.get(position).getOrder_id(),38);
                }else{
                    //跳转相应拍品详情页面
                    Activities.startSingleWithTitleActivity(mContext, mList.get(position).getGoods_id(), mList.get(position).getGoods_type(),43);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter; it only caches the row's child
     * views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrescoImageView tv_wt_img;
        private ImageView img_wt;
        private TextView tv_goods_sn;
        private TextView tv_wt_name;
        private TextView tv_wt_cj;
        private TextView tv_wt_time;
        private RelativeLayout rl_wt_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_wt_img = (FrescoImageView) itemView.findViewById(R.id.tv_wt_img);
            rl_wt_item = (RelativeLayout) itemView.findViewById(R.id.rl_wt_item);
            img_wt = (ImageView) itemView.findViewById(R.id.img_wt);
            tv_goods_sn = (TextView) itemView.findViewById(R.id.tv_goods_sn);
            tv_wt_name = (TextView) itemView.findViewById(R.id.tv_wt_name);
            tv_wt_cj = (TextView) itemView.findViewById(R.id.tv_wt_cj);
            tv_wt_time = (TextView) itemView.findViewById(R.id.tv_wt_time);
        }

    }

}
