/*
 * Binds a list of ChatBean messages to rows of one layout and keeps each row's child views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. Each row is styled only
 * from the message's itsme and user_type strings. The speaker decides the name colour and
 * background, user_type "red" shows the tip views with yellow text, and itsme "xt" hides the
 * avatar. getItemViewType splits rows into two recycling types by itsme.
 */
package com.pridafen.paimai.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.ChatBean;
import com.pridafen.paimai.widgets.FrescoImageView;

import java.util.List;

public class LivechatAdapter extends BaseAdapter {
    /**
     * The caller's list itself is kept, not a copy, so getCount and getView read it live and
     * positions must stay below its size.
     */
    List<ChatBean> mChatMessageList;
    LayoutInflater inflater;
    Context context;
    private OnItemClickListener listener;

    public LivechatAdapter(Context context, List<ChatBean> datas){
        this.mChatMessageList = datas;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        //返回有几种类型的item
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        //返回当前的下标的item的类型
        if (mChatMessageList.get(position).getItsme().equals("yes")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return mChatMessageList.size();
    }

    @Override
    public Object getItem(int i) {
        return mChatMessageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when messages are inserted before a row.
        return i;
    }

    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.livechat_item, parent, false);
            holder.ll_chat_item = (LinearLayout) convertView.findViewById(R.id.ll_chat_item);
            holder.img_chatred_tip = (ImageView) convertView.findViewById(R.id.img_chatred_tip);
            holder.tv_livechat_content_tip = (TextView) convertView.findViewById(R.id.tv_livechat_content_tip);
            holder.livechat_avatar_iv = (FrescoImageView) convertView.findViewById(R.id.livechat_avatar_iv);
            holder.tv_livechat_content = (TextView) convertView.findViewById(R.id.tv_livechat_content);
            holder.tv_livechat_name = (TextView) convertView.findViewById(R.id.tv_livechat_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep their previous colours, so each branch sets both name colour and
        // background. "yes" is tested first, so an own message from a "CS" user still gets the own
        // style.
        if (mChatMessageList.get(position).getItsme().equals("yes")) {
            //是本人发言
            holder.tv_livechat_name.setTextColor(Color.parseColor("#95FFFF"));
            holder.ll_chat_item.setBackgroundResource(R.drawable.chatitemg);
        } else if (mChatMessageList.get(position).getUser_type().equals("CS")) {
            holder.tv_livechat_name.setTextColor(Color.parseColor("#FFFFFF"));
            holder.ll_chat_item.setBackgroundResource(R.drawable.chatitemr);
        } else {
            holder.tv_livechat_name.setTextColor(Color.parseColor("#FFF397"));
            holder.ll_chat_item.setBackgroundResource(R.drawable.chatitemh);
        }

        // Both branches set tip visibility and text colour so a recycled row does not keep a
        // previous row's red look.
        if(mChatMessageList.get(position).getUser_type().equals("red")){
            holder.img_chatred_tip.setVisibility(View.VISIBLE);
            holder.tv_livechat_content_tip.setVisibility(View.VISIBLE);
            holder.tv_livechat_content.setText(""+mChatMessageList.get(position).getText());
            holder.tv_livechat_content.setTextColor(Color.parseColor("#FFE850"));
        }else{
            holder.img_chatred_tip.setVisibility(View.GONE);
            holder.tv_livechat_content_tip.setVisibility(View.GONE);
            holder.tv_livechat_content.setText(mChatMessageList.get(position).getText());
            holder.tv_livechat_content.setTextColor(Color.parseColor("#ffffff"));
        }
        holder.tv_livechat_name.setText(mChatMessageList.get(position).getName());
        // This runs after the red block, so it overrides the text colour. For example, itsme "xt"
        // with user_type "red" shows the tip views but colours the text #95FFFF.
        if(mChatMessageList.get(position).getItsme().equals("xt")){
            holder.livechat_avatar_iv.setVisibility(View.GONE);
            holder.tv_livechat_content.setTextColor(Color.parseColor("#95FFFF"));
        }else{
            holder.livechat_avatar_iv.setVisibility(View.VISIBLE);
            holder.livechat_avatar_iv.loadView(mChatMessageList.get(position).getAvatar(),R.drawable.user_head);
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int index);
    }

    /**
     * Holds one row's findViewById results and is attached as the row's tag.
     */
    class ViewHolder {
        private LinearLayout ll_chat_item;
        private FrescoImageView livechat_avatar_iv;
        private ImageView img_chatred_tip;
        private TextView tv_livechat_content_tip;
        private TextView tv_livechat_content;
        private TextView tv_livechat_name;
    }
}
