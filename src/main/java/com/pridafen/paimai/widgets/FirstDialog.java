/*
 * Shows a centred consent dialog. Its body text holds two tappable, coloured titles, each of which
 * opens a contract page, and its two buttons pass taps to optional yes/no listeners. The
 * constructor only sets window size, position and dimming. onCreate builds all content, using one
 * SpannableStringBuilder to collect the text, the click spans and the colour spans before the
 * result is set on the TextView.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.toolkit.http.Server;
import com.pridafen.paimai.utils.Activities;

import java.util.List;

public class FirstDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public FirstDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        mContext = context;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Wrap-content on both axes lets the inflated layout decide the dialog size, instead of a
        // fixed fraction of the screen.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;//背景的透明度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first);
        TextView tv_first_content = findViewById(R.id.tv_first_content);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below are UTF-16 indices into this exact text, so any edit to the
        // sentence before the titles means recomputing them.
        builder.append("欢迎使用乐品汇，我们将通过《隐私政策》和《用户协议》帮助您了解我们收集、使用、存储和共享个人信息的情况以及您想要的相关权利。\n" + "\n" + "如您同意，请点击下方按钮以接受我们的服务。\n");
        // Tapping the first title passes the contract page with id 6, its title and mContext to
        // Activities.startH5.
        ClickableSpan click_span_privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//设置文本的点击事件
                //点击文字后的具体操作， 比如根据url打开网页 或者跳转到一个新的activity
                Activities.startH5(mContext, Server.getApi("https://api.shop.example/") + "contract?id=6", "隐私政策", "2");
            }
        };
        // Start is inclusive and end is exclusive. 14 to 18 covers the four title characters
        // inside the first pair of book-title brackets, so the brackets themselves are not
        // tappable.
        builder.setSpan(click_span_privacy, 14, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_first_content.setText(builder);
        // Same pattern for the second title, using contract id 7 and offsets 21 to 25.
        ClickableSpan click_span_agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//设置文本的点击事件
                //点击文字后的具体操作， 比如根据url打开网页 或者跳转到一个新的activity
                Activities.startH5(mContext, Server.getApi("https://api.shop.example/") + "contract?id=7", "用户协议", "2");
            }
        };
        builder.setSpan(click_span_agreement, 21, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_first_content.setText(builder);
        //这里设置span的颜色,如果不设置那么span的颜色会被认为是超级链接的下划颜色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#307dc1")), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first colour span, 13 to 19, also covers that title's brackets. This one, 21 to 25,
        // covers only the second title's four characters.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#307dc1")), 21, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches on the text to its ClickableSpans; without it the
        // titles would render but ignore taps.
        tv_first_content.setMovementMethod(LinkMovementMethod.getInstance());
        // This last setText runs after every span is in place, so the shown text carries both
        // click spans and both colour spans.
        tv_first_content.setText(builder);

        TextView tv_zdl = findViewById(R.id.tv_zdl);
        tv_zdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing, and the dialog does not dismiss
                // itself either.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        TextView tv_bty = findViewById(R.id.tv_bty);
        tv_bty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private onYesOnclickListener yesOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    private onNoOnclickListener noOnclickListener;

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
