/*
 * Binds NoticeVo goods to R.layout.faddish_itme_a rows, from an internal list that addAllData
 * extends and clearData empties. onBindViewHolder uses the goods type and status to choose which
 * badges and labels show, and formats the price or points for that type. It greys out removed
 * goods (is_del 1) and sets a row click that opens the detail screen through Activities.
 * ViewHolder looks every view up once per inflated row.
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
 * 商品适配器: goods rows drawn as on the home list. A tap on a row that is not removed opens the
 * goods detail (type 43) with its id and type.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private Context mContext;
    private List<NoticeVo> items = new ArrayList<>();

    public RecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends and redraws, so successive pages grow the list. Call clearData first to start over.
     */
    public void addAllData(List<NoticeVo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addAllData(List<NoticeVo> data, String type) {
        addAllData(data);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.faddish_itme_a, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NoticeVo vo = items.get(position);
        new GlideImageLoader().displayImage(mContext, vo.getImage(), holder.img);
        holder.name.setText(vo.getTitle());
        // Shows at most two decimals and no trailing zeros: 100.0 shows as 100 and 99.5 as 99.5.
        DecimalFormat df = new DecimalFormat("###.##");
        int type = vo.getType();
        int status = vo.getStatus();
        // type 2/3 auction, 0/1 integral goods, 4 one price.
        holder.renshu.setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        holder.duihuan.setVisibility(type == 0 || type == 1 ? View.VISIBLE : View.GONE);
        holder.duihuan_jbp.setVisibility(type == 0 || type == 1 ? View.VISIBLE : View.GONE);
        holder.yikoujia.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        // For auctions, status picks one badge: 3 shows jp, 2 shows pmz and 4 shows lp, and any
        // other status shows none. Every visibility is set on each bind, so a recycled row keeps
        // nothing from its previous goods.
        holder.jp.setVisibility((type == 2 || type == 3) && status == 3 ? View.VISIBLE : View.GONE);
        holder.pmz.setVisibility((type == 2 || type == 3) && status == 2 ? View.VISIBLE : View.GONE);
        holder.lp.setVisibility((type == 2 || type == 3) && status == 4 ? View.VISIBLE : View.GONE);
        holder.ykj.setVisibility(type == 4 && vo.getOnePriceStatus() == 0 ? View.VISIBLE : View.GONE);
        // The price label follows the auction status: 3 gives the final price, 2 and 4 the current
        // price, and any other status the starting price. Types outside 0 to 4 set neither the
        // label nor the price, so such a row keeps whatever text it last held.
        if (type == 2 || type == 3) {
            if (status == 3) {
                holder.money.setText("成交价:");
            } else if (status == 2 || status == 4) {
                holder.money.setText("当前价:");
            } else {
                holder.money.setText("起拍价:");
            }
            // Statuses 2, 3 and 4 prefix timeStr with the end-time label; any other status uses
            // the start-time label.
            holder.renshu.setText((status == 2 || status == 3 || status == 4 ? "结拍时间: " : "开拍时间: ") + vo.getTimeStr());
            holder.shijia.setText("¥" + df.format(vo.getPrice()));
        } else if (type == 0 || type == 1) {
            holder.duihuan.setText("积分商品");
            holder.money.setText("积分:");
            // Points are shown as whole numbers: 250.0 becomes 250.
            DecimalFormat jf = new DecimalFormat("0");
            String integral = jf.format(vo.getIntegral());
            // A cash part is appended only when the price is positive: 250 points with price 30
            // show as 250¥30, and with price 0 just 250.
            holder.shijia.setText(vo.getPrice() > 0 ? integral + "¥" + jf.format(vo.getPrice()) : integral);
        } else if (type == 4) {
            holder.money.setText("一口价:");
            holder.shijia.setText("¥" + df.format(vo.getPrice()));
        }

        // Held in a final local so the click listener below can read it.
        final int is_del = vo.getIs_del();
        holder.xj.setVisibility(is_del == 1 ? View.VISIBLE : View.GONE);
        // Removed goods get the xj mark and grey price text; all other goods get a red price.
        holder.shijia.setTextColor(Color.parseColor(is_del == 1 ? "#666666" : "#E6453D"));

        // A value of 1 shows the vip icon and 2 shows the svip icon; any other value hides the
        // icon.
        if (vo.getIs_vip() == 1 || vo.getIs_vip() == 2) {
            holder.vip.setVisibility(View.VISIBLE);
            holder.vip.setImageResource(vo.getIs_vip() == 1 ? R.mipmap.vip : R.mipmap.svip);
        } else {
            holder.vip.setVisibility(View.GONE);
        }

        // Each bind sets a new listener that replaces the old one, so a tap always refers to the
        // goods now bound to this row.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_del != 1) {
                    Activities.startSingleWithTitleActivity(mContext, vo.getId(), vo.getType(), 43);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImage img;
        private ImageView xj, lp, jp, ykj, vip;
        private TextView name, money, shijia, renshu, pmz, duihuan, duihuan_jbp;
        private LinearLayout ll, yikoujia;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.faddish_img);
            xj = itemView.findViewById(R.id.faddish_xj);
            lp = itemView.findViewById(R.id.faddish_lp);
            jp = itemView.findViewById(R.id.faddish_jp);
            ykj = itemView.findViewById(R.id.faddish_ykj);
            vip = itemView.findViewById(R.id.vip);
            name = itemView.findViewById(R.id.faddish_name);
            money = itemView.findViewById(R.id.faddish_money);
            shijia = itemView.findViewById(R.id.faddish_shijia);
            renshu = itemView.findViewById(R.id.faddish_renshu);
            pmz = itemView.findViewById(R.id.faddish_pmz);
            duihuan = itemView.findViewById(R.id.duihuan);
            duihuan_jbp = itemView.findViewById(R.id.duihuan_jbp);
            ll = itemView.findViewById(R.id.faddish_ll);
            yikoujia = itemView.findViewById(R.id.yikoujia);
        }
    }
}
