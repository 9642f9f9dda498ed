/*
 * Shows FenleiBean names as rows and highlights the row whose index equals mPosition. It reports
 * taps, by position, to an optional OnItemClickListener. The caller owns the selection: it sets
 * mPosition through setmPosition, and the highlight changes the next time the rows are rebound.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.FenleiBean;

import java.util.List;

public class FenleiAdapter extends BaseAdapter {
    private List<FenleiBean> items;
    private Context mContext;
    /**
     * The value -1 matches no row, because positions start at 0, so nothing is highlighted until
     * setmPosition is called.
     */
    private int mPosition=-1;

    public FenleiAdapter(Context mContext, List<FenleiBean> items) {
        this.mContext = mContext;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_fenlei_jfsc, null);
            holder.tv_item_jfsc = (TextView) convertView.findViewById(R.id.tv_item_jfsc);
            holder.rl_item_jfsc = (RelativeLayout) convertView.findViewById(R.id.rl_item_jfsc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_jfsc.setText(items.get(position).getName());
        // The final position parameter is captured here, so each bind installs a listener for the
        // row's current index. With no listener set, the tap does nothing.
        holder.rl_item_jfsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        // Both branches set a background because a recycled row may still carry the highlight of
        // the index it showed before.
        if (position==getmPosition()){
            holder.rl_item_jfsc.setBackgroundResource(R.drawable.shape_ffefe5_3);
        }else {
            holder.rl_item_jfsc.setBackgroundResource(R.drawable.shape_f6f6f6_3);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_item_jfsc;
        private RelativeLayout rl_item_jfsc;
    }

    private FenleiAdapter.OnItemClickListener listener;

    public void setOnItemClickListener(FenleiAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public int getmPosition() {
        return mPosition;
    }

    /**
     * This does not refresh the list; the new highlight shows only once getView runs again, for
     * example after notifyDataSetChanged.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
