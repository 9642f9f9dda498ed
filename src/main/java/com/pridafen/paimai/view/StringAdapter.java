/*
 * Shows a list of strings as rows of the tmp_item layout, each with a timestamp beside it; a null
 * list counts as empty. getView inflates a new row on every call and stamps it with the current
 * time from getTodayDateTime.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * str适配器
 */

public class StringAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public StringAdapter(Context context, List<String> list) {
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
        // convertView is not reused, so every call builds a new row view.
        View view = View.inflate(mContext, R.layout.tmp_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tmp_message);
        tv.setText(mList.get(position));
        TextView time = (TextView) view.findViewById(R.id.tmp_time);
        // The time is read when the row is drawn and is not stored with the message, so a row
        // drawn again later shows the later time.
        time.setText(getTodayDateTime());
        return view;
    }

    /**
     * Formats the current moment as year-month-day and 24-hour hours:minutes:seconds in the
     * default locale, creating a new formatter on each call.
     */
    public static String getTodayDateTime() {
        //返回今天日期和时间
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return ft.format(new Date());
    }
}
