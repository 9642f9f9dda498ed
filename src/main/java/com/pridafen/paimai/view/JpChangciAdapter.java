/*
 * Lists the auction sessions of one consignment in a ListView-style list. Each row shows a session
 * label, a status name, a time (or a dash placeholder) and, when nonzero, the latest bid. A tap on
 * a row with a nonzero session id opens that session's detail screen through Activities. A null
 * list is treated as empty by the count, item and id methods, but getView indexes the list
 * directly.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Sessions;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.NumberToChineseUtil;

import java.util.List;

public class JpChangciAdapter extends BaseAdapter {
    private Context mContext;
    private List<Sessions> mList;
    /**
     * This is stored from the constructor. None of the methods here read it.
     */
    private int goods_id;

    public JpChangciAdapter(Context mContext, List<Sessions> mList, int goods_id) {
        this.mContext = mContext;
        this.mList = mList;
        this.goods_id = goods_id;

    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList != null ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return mList != null ? i : 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused.
        view = View.inflate(mContext, R.layout.changci_item, null);
        TextView tv_jp_item_cc = (TextView) view.findViewById(R.id.tv_jp_item_cc);
        int sessionNumber = position + 1;
        // A list with a single session gets the plain label 寄拍 (consignment). Otherwise, a row is
        // numbered from 1: position 2 becomes session 3 and shows 第, then NumberToChineseUtil's
        // output for 3, then 场：.
        if (mList.size()==1){
            tv_jp_item_cc.setText("寄拍");
        }else {
            tv_jp_item_cc.setText("第" + NumberToChineseUtil.intToChinese(sessionNumber) + "场：");
        }
        TextView tv_jp_item_zt = (TextView) view.findViewById(R.id.tv_jp_item_zt);
        tv_jp_item_zt.setText(mList.get(position).getStatus_name() + "");
        TextView tv_jp_item_time = (TextView) view.findViewById(R.id.tv_jp_item_time);
        // An empty time string shows the placeholder —— so the column is never blank.
        if (mList.get(position).getTimeStr().equals("")) {
            tv_jp_item_time.setText("——");
        } else {
            tv_jp_item_time.setText(mList.get(position).getTimeStr() + "");
        }
        TextView tv_jp_item_money = (TextView) view.findViewById(R.id.tv_jp_item_money);
        // A latest price of 0 hides the bid line. Any other value shows 最新出价： (latest bid)
        // followed by the price.
        if (mList.get(position).getLast_price() == 0) {
            tv_jp_item_money.setVisibility(View.GONE);
        } else {
            tv_jp_item_money.setVisibility(View.VISIBLE);
            tv_jp_item_money.setText("最新出价：" + mList.get(position).getLast_price());

        }
        LinearLayout ll_jipai_cc = (LinearLayout) view.findViewById(R.id.ll_jipai_cc);
        ll_jipai_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An id of 0 makes the tap do nothing. Otherwise, the id, the session type and the
                // fixed code 43 go to Activities.
                if (mList.get(position).getId() != 0) {
                    Activities.startSingleWithTitleActivity(mContext, mList.get(position).getId(), mList.get(position).getType(), 43);
                }

            }
        });
        return view;
    }
}
