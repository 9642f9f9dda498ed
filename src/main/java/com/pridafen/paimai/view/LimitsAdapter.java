/*
 * Shows a list of titled entries in a ListView-style list, each row with its title underlined. A
 * tap on a row passes that row's position to a listener the caller registers. A null list gives
 * zero rows. The class also holds an int position that callers can set and read back.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Limits;

import java.util.List;

public class LimitsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Limits> mList;
    private OnItemClickListener listener;
    private int mPosition;


    public LimitsAdapter(Context mContext, List<Limits> mList) {
        this.mContext = mContext;
        this.mList = mList;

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
        // A new row is inflated on every call, so the underline and the click listener are applied
        // to each new view.
        view = View.inflate(mContext, R.layout.limits_item, null);
        TextView tv_limits = (TextView) view.findViewById(R.id.tv_limits);
        tv_limits.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_limits.setText(mList.get(position).getTitle());
        RelativeLayout rl_limits = (RelativeLayout) view.findViewById(R.id.rl_limits);
        // The listener field is read when the tap happens, not when the row is built. A listener
        // set after the rows appear still receives taps, and with no listener a tap does nothing.
        rl_limits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * The position is only stored and returned here. Whatever it means is up to the callers that
     * set it.
     */
    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
