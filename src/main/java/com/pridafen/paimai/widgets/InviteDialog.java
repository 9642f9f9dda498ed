/*
 * A full-width invite sheet pinned to the bottom, with a cancel area and two share rows. The
 * constructor styles the window before any content exists. onCreate then sets the layout and binds
 * all three views to the dialog itself as click listener. onClick sends the cancel area to dismiss
 * and the two rows to separate yes and no callbacks, both optional.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridafen.paimai.R;

/**
 * 邀请弹窗
 */
public class InviteDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * Window attributes are set here, before onCreate, so the sheet opens already stretched across
     * the width, pinned to the bottom, with the content behind it dimmed by 0.3 on the 0-to-1
     * scale.
     */
    public InviteDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        //style为一个自定义的样式
        this.mContext = context;
        Window window = getWindow();
        // Clearing the decor view padding lets the content reach the screen edges along with the
        // MATCH_PARENT width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;    //底部对齐
        lp.dimAmount = 0.3f;    //透明度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);
        initView();
    }

    private void initView() {
        RelativeLayout rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        rl_cancel.setOnClickListener(this);
        LinearLayout ll_invite_wechat= (LinearLayout) findViewById(R.id.ll_invite_wechat);
        ll_invite_wechat.setOnClickListener(this);
        LinearLayout ll_invite_quan= (LinearLayout) findViewById(R.id.ll_invite_quan);
        ll_invite_quan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The two rows only fire callbacks and leave the dialog open, so only the cancel area
        // dismisses it.
        switch (view.getId()) {
            case R.id.rl_cancel:
                dismiss();
                break;
            case R.id.ll_invite_wechat:
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                break;
            case R.id.ll_invite_quan:
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
                break;
        }
    }

    /**
     * Both stay null until set, and a click with no listener does nothing.
     */
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

}
