/*
 * Binds Logs rows to R.layout.logs_item views for a RecyclerView. The adapter owns its list:
 * callers fill it with addAllData and empty it with clearData, and each of these redraws the whole
 * list through notifyDataSetChanged. onBindViewHolder reads the row at the bound position.
 * ViewHolder looks up the four text views once per inflated view, so rebinding only sets text.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the account log. Rows accumulate through addAllData; each row shows the
 * name, value and time, and the error message when there is one.
 */
public class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.ViewHolder> {
    private List<Logs> mList = new ArrayList<>();
    private Context mContext;

    public LogsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends rather than replaces, so paging callers get a growing list. A null list throws from
     * ArrayList.addAll.
     */
    public void addAllData(List<Logs> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logs_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Logs logs = mList.get(position);
        holder.tv_logs_name.setText(logs.getName());
        holder.tv_logs_value.setText(logs.getValue());
        holder.tv_logs_time.setText(logs.getTime());
        holder.tv_logs_error.setText(logs.getError_msg());
        // Visibility is set on every bind, not only when there is an error, because a recycled
        // holder keeps the previous row's state. A null or empty message hides the view.
        holder.tv_logs_error.setVisibility(TextUtils.isEmpty(logs.getError_msg()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_logs_name, tv_logs_value, tv_logs_time, tv_logs_error;

        public ViewHolder(View view) {
            super(view);
            tv_logs_name = (TextView) view.findViewById(R.id.tv_logs_name);
            tv_logs_value = (TextView) view.findViewById(R.id.tv_logs_value);
            tv_logs_time = (TextView) view.findViewById(R.id.tv_logs_time);
            tv_logs_error = (TextView) view.findViewById(R.id.tv_logs_error);
        }
    }
}
