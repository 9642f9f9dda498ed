/*
 * Fills a ListView-style list from a list of strings. Each row shows the string and its 1-based
 * rank, and a null list is treated as empty by the count, item and id methods.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;

import java.util.List;

public class InviteAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public InviteAdapter(Context mContext, List<String> mList) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused.
        view = View.inflate(mContext, R.layout.invite_item, null);
        TextView tv_invite_title = (TextView) view.findViewById(R.id.tv_invite_title);
        tv_invite_title.setText(mList.get(i));
        TextView tv_invite_num = (TextView) view.findViewById(R.id.tv_invite_num);
        // The int addition runs first, so position 0 shows "1" rather than "01". Appending "" then
        // turns it into a String, which picks the CharSequence overload of setText instead of the
        // int resource-id one.
        tv_invite_num.setText(i + 1 + "");
        return view;
    }
}
