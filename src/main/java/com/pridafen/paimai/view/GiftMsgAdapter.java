/*
 * Lists gift messages. Each row shows the sender's avatar and nickname, a gift line and the gift
 * image, with both images loaded through FrescoImageView. The constructor sets the list and a
 * LayoutInflater, and getView reads each field straight from the bean at the requested position.
 */
package com.pridafen.paimai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.GiftMsgBean;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.List;

public class GiftMsgAdapter extends BaseAdapter {
    public GiftMsgAdapter(Context context, List<GiftMsgBean> mList) {
        this.giftMsgBeanList = mList;
        this.context = context;
        // The inflater is created once here rather than on each getView call.
        inflater = LayoutInflater.from(context);
    }

    List<GiftMsgBean> giftMsgBeanList;
    Context context;
    LayoutInflater inflater;

    @Override
    public int getCount() {
        // There is no null check, so the constructor must receive a non-null list.
        return giftMsgBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftMsgBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent with attachToRoot false applies the XML layout
            // parameters, while the list view adds the row itself.
            convertView = inflater.inflate(R.layout.giftmsg_item, parent, false);
            //赠送礼物的用户头像
            holder.cv_send_gift_userIcon = convertView.findViewById(R.id.cv_send_gift_userIcon);
            //赠送礼物的用户昵称
            holder.tv_send_name = convertView.findViewById(R.id.tv_send_name);
            //礼物的名字
            holder.tv_send_item = convertView.findViewById(R.id.tv_send_item);
            //礼物的图片
            holder.iv_gift = (FrescoImageView) convertView.findViewById(R.id.iv_gift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.cv_send_gift_userIcon.loadView(giftMsgBeanList.get(position).getAvatar(), R.drawable.user_head);
        holder.tv_send_name.setText(giftMsgBeanList.get(position).getNick_name());
        // The title gets the fixed prefix "送", so a title X shows as "送X".
        holder.tv_send_item.setText("送"+giftMsgBeanList.get(position).getTitle());
        // Each image load also passes a drawable resource: user_head for the avatar and live_mopi
        // for the gift.
        holder.iv_gift.loadView(giftMsgBeanList.get(position).getIcon_url(), R.drawable.live_mopi);
        return convertView;
    }

    class ViewHolder {
        private TextView tv_send_name;
        private FrescoImageView cv_send_gift_userIcon;
        private FrescoImageView iv_gift;
        private TextView tv_send_item;
    }
}
