/*
 * Shows a success screen after an order flow. newInstance packs a stock type and a value type into
 * the fragment arguments, and initData reads them back to pick the heading and hint text. onClick
 * uses the same value type to choose where the confirm button leads. Value types 0, 1 and 4 are
 * handled, and both buttons finish the host activity after navigating.
 */
package com.pridafen.paimai.view.fragment.orde;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.event.MessageEvent;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.view.activity.MainActivity;
import com.pridafen.paimai.view.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class OrderChengongFragment extends BaseFragment  implements View.OnClickListener {
    /**
     * Filled from the arguments in initData and left at 0 when no arguments were supplied.
     */
    int stockType;
    /**
     * Drives both the text chosen in initData and the destination in onClick, so the two branch
     * sets must stay in step.
     */
    int valueType;
    private TextView confirmButton, backButton;
    private TextView toptext, topsm;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_chengong, container, false);
        confirmButton = (TextView) view.findViewById(R.id.confirmation_gwu);
        confirmButton.setOnClickListener(this);
        backButton = (TextView) view.findViewById(R.id.backtomain);
        backButton.setOnClickListener(this);
        toptext = (TextView) view.findViewById(R.id.toptext);
        topsm = (TextView) view.findViewById(R.id.topsm);
        return view;
    }

    public static OrderChengongFragment newInstance(int stocktype, int valueType) {
        OrderChengongFragment fragment = new OrderChengongFragment();
        Bundle args = new Bundle();
        // These keys must match those read in initData; if a key is missing, getInt returns 0,
        // which falls into the value type 0 branch.
        args.putInt("stockType", stocktype);
        args.putInt("valueType", valueType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            stockType = args.getInt("stockType");
            valueType = args.getInt("valueType");

        }
        // Relies on the text views bound in initView; any value other than 0, 1 or 4 leaves both
        // views unchanged.
        if (valueType == 1) {
            toptext.setText("恭喜您，寄拍成功");
            topsm.setText("平台将会尽快安排场次，请关注我的寄拍信息。");
        } else if (valueType == 0) {
            toptext.setText("恭喜您，购买成功");
            topsm.setText("商家将会尽快安排发货，请买家保持手机通讯畅通。");
        } else if (valueType == 4) {
            toptext.setText("恭喜您，支付成功");
            topsm.setText("商家将会尽快安排发货，请买家保持手机通讯畅通。");
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmation_gwu:
                // Value types 0 and 4 open the same destination and only 1 differs; other values
                // start nothing, but the activity is still finished below.
                if (valueType == 1) {
                    Activities.startSingleWithTitleActivity(mContext, stockType, 37);// 寄拍
                } else if (valueType == 0) {
                    Activities.startSingleWithTitleActivity(mContext, stockType, 38);// 购物
                } else if (valueType == 4) {
                    Activities.startSingleWithTitleActivity(mContext, stockType, 38);// 购物
                }
                getActivity().finish();
                break;
            case R.id.backtomain:
                // Starts the main screen first, then posts GO_MAIN for EventBus subscribers, and
                // only then closes this host activity.
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.GO_MAIN, null));//跳转指定页面
                getActivity().finish();
                break;
        }
    }
}
