package com.pridafen.paimai.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.WuliuBean;

import java.util.List;

/*
 * 物流适配器
 *
 */

public class WuliuAdapter extends BaseAdapter {
    private Context mContext;
    private List<WuliuBean.Logs> mList;

    public WuliuAdapter(Context context, List<WuliuBean.Logs> list) {
        mContext = context;
        mList = list;
    }


    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both branches below set the icon and both text colours, so no look carries over from
        // another row.
        View  view = View.inflate(mContext, R.layout.wuliu_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_wuliu);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_wuliu_time);
        tv_time.setText(mList.get(position).getTime());
        final TextView tv_content = (TextView) view.findViewById(R.id.tv_wuliu_content);
        tv_content.setText(mList.get(position).getContent());
        // Only position 0 gets wuliu_item_l and the darker #333333 text; later records get
        // wuliu_item_h and #999999. The list must therefore arrive with the record to stand out at
        // index 0.
        if(position == 0){ //第一条记录高亮显示
            img.setBackgroundResource(R.drawable.wuliu_item_l);
            tv_content.setTextColor(Color.parseColor("#333333"));
            tv_time.setTextColor(Color.parseColor("#333333"));
        }else{
            img.setBackgroundResource(R.drawable.wuliu_item_h);
            tv_content.setTextColor(Color.parseColor("#999999"));
            tv_time.setTextColor(Color.parseColor("#999999"));
        }

        return view;
    }
}
