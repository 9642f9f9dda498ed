/*
 * Fills a ListView-style list with live-stream goods. Each row shows the title, a start time after
 * the label 起拍时间： (auction start time), a price and an image. getView reuses scrolled-off rows by
 * keeping a ViewHolder in the view's tag. It rebinds the data and the tap listener every time. A
 * tap on the tv_lcg button opens the goods' detail screen through Activities only when the user is
 * logged in and both the id and the type are set.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.LivechatGoods;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.List;

/**
 * 类描述：直播商品适配器
 */
public class LivechatGoodsAdapter extends BaseAdapter {
    private List<LivechatGoods> items;
    private Context mContext;

    public LivechatGoodsAdapter(Context mContext, List<LivechatGoods> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row and holder are created only when there is no view to reuse. A reused view
        // already carries its holder in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.livechatgoods_item, null);
            holder.livechatgoods_title = (TextView) view.findViewById(R.id.livechatgoods_title);
            holder.livechatgoods_time = (TextView) view.findViewById(R.id.livechatgoods_time);
            holder.livechatgoods_price = (TextView) view.findViewById(R.id.livechatgoods_price);
            holder.tv_lcg = (TextView) view.findViewById(R.id.tv_lcg);
            holder.livechatgoods_img = (FrescoImageView) view.findViewById(R.id.livechatgoods_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.livechatgoods_title.setText(items.get(position).getTitle());
        holder.livechatgoods_time.setText("起拍时间：" + items.get(position).getTimeStr());
        // Appending "" makes the argument a String. This keeps a numeric price from reaching the
        // int resource-id overload of setText.
        holder.livechatgoods_price.setText(items.get(position).getPrice() + "");
        holder.livechatgoods_img.loadView(items.get(position).getImage(), R.mipmap.gdzwf);
        // The listener is replaced on every bind because rows are recycled. It must capture the
        // position the row shows now, not the one it was first built for.
        holder.tv_lcg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = items.get(position).getId();
                int type = items.get(position).getType();
                boolean isLogin = App.getInstance().isLogin(mContext);
                // -1 marks a missing id or type. For example, id 5 with type -1 makes the tap do
                // nothing, even for a logged-in user.
                boolean hasId = (id != -1);
                boolean hasType = (type != -1);
                if (isLogin && hasId && hasType) {
                    // The id and type go to Activities together with the fixed values 1.0, 1.0 and
                    // 32.
                    Activities.startSingleWithTitleActivity(mContext, id, type, 1.0, 1.0, 32);

                }
            }
        });
        return view;
    }

    /**
     * The holder caches the row's lookups so that findViewById runs once per inflated row rather
     * than on every getView.
     */
    class ViewHolder {
        private TextView livechatgoods_title;
        private TextView livechatgoods_time;
        private TextView livechatgoods_price;
        private TextView tv_lcg;
        private FrescoImageView livechatgoods_img;
    }
}
