/*
 * Binds NoticeVo items into a RecyclerView grid of cards. addAllData appends to the list and
 * refreshes; onCreateViewHolder inflates faddish_itme_a and caches its child views in ViewHolder;
 * onBindViewHolder fills one card from one NoticeVo. The card's labels, badges and price format
 * depend on the item's type and status, and its is_del flag controls the delisted badge, the price
 * colour and whether a tap opens the detail screen through Activities. items is the only data the
 * adapter keeps, and it changes only through addAllData and clearData.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.GlideImageLoader;
import com.pridafen.paimai.utils.RoundImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍品适配器
 *
 */

public class StaggeredRecycleViewAdapter extends RecyclerView.Adapter<StaggeredRecycleViewAdapter.ViewHolder> {
    /**
     * Used both to load images and as the context for the detail screen opened on tap.
     */
    private Context mContext;
    /**
     * Starts empty; each position passed to onBindViewHolder indexes into this list.
     */
    private List<NoticeVo> items = new ArrayList<>();

    public StaggeredRecycleViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends after the rows already present, so replacing the contents needs clearData first.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void addAllData(List<NoticeVo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying; the view next sees the new contents when addAllData
     * calls notifyDataSetChanged.
     */
    public void clearData() {
        items.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Every row uses the same layout, so the view type argument is ignored.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faddish_itme_a, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final  int position) {
        NoticeVo noticeVo = items.get(position);
        String image = noticeVo.getImage();
        // The image is loaded again through GlideImageLoader on every bind, including binds of
        // recycled holders.
        new GlideImageLoader().displayImage(mContext, image, holder.img);
        String title = noticeVo.getTitle();
        holder.name.setText(title);
        holder.money.setText("str");

        // Types 2 and 3 use the auction layout: a time line, a price label and a ¥ price. Every
        // other type uses the points layout. Every branch sets all three of jp, pmz and lp (and
        // the time line), because a recycled holder may still show them from its previous row.
        int type = noticeVo.getType();
        int status = noticeVo.getStatus();
        if (type == 2 || type == 3) {
            if (status == 3) {
                holder.jp.setVisibility(View.VISIBLE);
                holder.pmz.setVisibility(View.GONE);
                holder.lp.setVisibility(View.GONE);
                String timeStr = noticeVo.getTimeStr();
                holder.renshu.setText("结拍时间: " + timeStr);
                holder.money.setText("成交价:");
                // The pattern "###.##" keeps at most two decimals and drops trailing zeros: 1200.0
                // shows as ¥1200, 99.5 as ¥99.5 and 3.456 as ¥3.46.
                DecimalFormat df = new DecimalFormat("###.##");
                String dprice = df.format(noticeVo.getPrice());
                holder.shijia.setText("¥" + dprice);
            } else if (status == 2) { //拍卖中 当前价
                holder.pmz.setVisibility(View.VISIBLE);
                holder.jp.setVisibility(View.GONE);
                holder.lp.setVisibility(View.GONE);

                String timeStr = noticeVo.getTimeStr();
                holder.renshu.setText("结拍时间: " + timeStr);
                holder.money.setText("当前价:");
                DecimalFormat df = new DecimalFormat("###.##");
                String dprice = df.format(noticeVo.getPrice());
                holder.shijia.setText("¥" + dprice);
            } else if (status == 4 ) {  //流拍
                holder.lp.setVisibility(View.VISIBLE);
                holder.pmz.setVisibility(View.GONE);
                holder.jp.setVisibility(View.GONE);
                String timeStr = noticeVo.getTimeStr();
                holder.renshu.setText("结拍时间: " + timeStr);
                holder.money.setText("当前价:");
                DecimalFormat df = new DecimalFormat("###.##");
                String dprice = df.format(noticeVo.getPrice());
                holder.shijia.setText("¥" + dprice);
            }else {
                holder.lp.setVisibility(View.GONE);
                holder.pmz.setVisibility(View.GONE);
                holder.jp.setVisibility(View.GONE);

                String timeStr = noticeVo.getTimeStr();
                // Any status other than 2, 3 and 4 shows the start time and the starting price
                // with no badge.
                holder.renshu.setText("开拍时间: " + timeStr);
                holder.money.setText("起拍价:");

                DecimalFormat df = new DecimalFormat("###.##");
                String dprice = df.format(noticeVo.getPrice());
                holder.shijia.setText("¥" + dprice);
            }


        } else {
            // Points items have no time line, so renshu is cleared to drop a time left over from a
            // recycled auction row.
            holder.jp.setVisibility(View.GONE);
            holder.pmz.setVisibility(View.GONE);
            holder.lp.setVisibility(View.GONE);
            holder.renshu.setText("");
            holder.money.setText("积分:");
            // The pattern "0" rounds to a whole number with half-even rounding, so 12.5 shows as
            // 12 and 13.5 as 14.
            DecimalFormat df = new DecimalFormat("0");
            double price = noticeVo.getPrice();
            // With a positive price, the points are followed by a cash part: integral 100 and
            // price 20 give "100¥20". A zero or negative price shows the points alone, for example
            // "100".
            if (price > 0) {
                DecimalFormat jf = new DecimalFormat("0");
                String jfen = jf.format(noticeVo.getIntegral());
                String dprice = df.format(price);
                holder.shijia.setText(jfen + "¥" + dprice);
            } else {
                DecimalFormat jf = new DecimalFormat("0");
                String jfen = jf.format(noticeVo.getIntegral());
                holder.shijia.setText(jfen);
            }
        }

        // Both branches set the badge visibility and the price colour, so a recycled holder never
        // keeps the delisted grey from another row.
        int is_del = noticeVo.getIs_del();
        if (is_del == 1) {
            //已下架
            holder.xj.setVisibility(View.VISIBLE);
            holder.shijia.setTextColor(Color.parseColor("#666666"));
        } else {
            holder.xj.setVisibility(View.GONE);
            holder.shijia.setTextColor(Color.parseColor("#E6453D"));
        }

        // id, type and is_del are captured at bind time, and the click handler uses these copies
        // rather than rereading items.
        int id = noticeVo.getId();

        // Each bind sets a new listener, replacing the one left by the holder's previous row;
        // delisted items (is_del 1) ignore the tap.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_del != 1){
                    Activities.startSingleWithTitleActivity(mContext, id, type, 43);
                }
            }
        });

    }

    /**
     * Looks up the card's child views once per inflated row so that binding does not search for
     * them again. lp, jp and pmz are the three status badges that onBindViewHolder switches on and
     * off.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImage img;
        private ImageView xj;
        private TextView name;
        private TextView money;
        private TextView shijia;
        private TextView renshu;
        private ImageView lp;
        private ImageView jp;
        private TextView pmz;
        private LinearLayout ll;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (RoundImage) itemView.findViewById(R.id.faddish_img);
            xj = (ImageView) itemView.findViewById(R.id.faddish_xj);
            name = (TextView) itemView.findViewById(R.id.faddish_name);
            money = (TextView) itemView.findViewById(R.id.faddish_money);
            shijia = (TextView) itemView.findViewById(R.id.faddish_shijia);
            renshu = (TextView) itemView.findViewById(R.id.faddish_renshu);
            ll = (LinearLayout) itemView.findViewById(R.id.faddish_ll);
            lp = (ImageView) itemView.findViewById(R.id.faddish_lp);
            jp = (ImageView) itemView.findViewById(R.id.faddish_jp);
            pmz = (TextView) itemView.findViewById(R.id.faddish_pmz);
        }
    }
}
