/*
 * Shows TvbBean title/value pairs as rows of the tvbean_itemb layout and lets the user copy the
 * first row's value with a long press. getView builds a new row on every call and attaches the
 * long-click listener to the value view; putTextIntoClip does the copy.
 */
package com.pridafen.paimai.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.TvbBean;
import com.pridafen.paimai.utils.T;

import java.util.List;

/*
 * 订单师类别2
 *
 */

public class TvbAdapter extends BaseAdapter {
    private Context mContext;
    private List<TvbBean> mList;

    public TvbAdapter(Context context, List<TvbBean> list) {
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
    public View getView( final int position, View convertView, ViewGroup parent) {

        View  view = View.inflate(mContext, R.layout.tvbean_itemb, null);
        final TextView tv_value = (TextView) view.findViewById(R.id.tv_value_odm);
        tv_value.setText(mList.get(position).getValue());

        // Only the row at position 0 copies its value; the other rows still get a listener, which
        // just returns.
        tv_value.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(position == 0){ //复制订单号
                    // The text is read from the view when the long press happens, so it copies
                    // whatever the value view shows at that moment.
                    putTextIntoClip(mContext,tv_value.getText().toString());
                }

                // Returning false leaves the long click unconsumed, so the view's own long-click
                // handling still runs.
                return false;
            }
        });

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_odm);
        tv_title.setText(mList.get(position).getTitle());

        return view;
    }
    /**
     * 复制单号
     *
     * @param str
     */
    public static void putTextIntoClip(Context context, String str) {
        // Gets the clipboard service from the given context and replaces the primary clip with str
        // as plain text.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cmb.setPrimaryClip(ClipData.newPlainText("HSFAppDemoClip", str));
        T.showShort("复制成功");
    }
}
