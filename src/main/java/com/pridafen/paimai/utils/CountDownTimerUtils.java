/*
 * Runs a verification-code button's countdown. Each tick disables the TextView and shows the
 * remaining seconds, with the first two characters in red. When the countdown finishes, the prompt
 * text returns and the view becomes clickable again.
 */
package com.pridafen.paimai.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Description : 验证码倒计时
 *
 */

public class CountDownTimerUtils extends CountDownTimer {//计时器
    private TextView textView;
    private View.OnClickListener clickListener;

    public CountDownTimerUtils(TextView textView, View.OnClickListener onClickListener, long millisInFuture, long countDownInterval) { //倒计时总时长millisInFuture  countDownInterval 多长时间跳过一次
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.clickListener = onClickListener;
    }

    @Override
    public void onTick(long l) { //l是毫秒，除以1000,换成秒
        textView.setClickable(false);
        textView.setText(l / 1000 + "秒后可重新发送");
        textView.setTextSize(14);
        SpannableString colorSpan = new SpannableString(textView.getText().toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The span covers characters 0 to 2. At l = 59500, integer division gives 59, so "59"
        // turns red. At l = 9000 it covers "9" and the following 秒.
        colorSpan.setSpan(redSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(colorSpan);

    }

    @Override
    public void onFinish() { //倒计时结束
        // Restoring clickability here is the only place the view is re-enabled after the ticks
        // disabled it.
        textView.setText("获取验证码");
        textView.setClickable(true);
    }
}
