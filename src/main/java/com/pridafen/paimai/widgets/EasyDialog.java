/*
 * Builds a centred, dimmed dialog whose size comes from the screen width, and passes taps on its
 * two text views to listeners set by the caller. The constructor fixes the window geometry before
 * any content exists. onCreate then inflates the layout and wires the two views, and each view
 * calls its listener only if one has been set. Listeners are read at tap time, so they can be set
 * before or after the dialog is shown.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridafen.paimai.R;

import java.util.List;

public class EasyDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public EasyDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        mContext = context;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Both sides come from widthPixels, and these two assignments decide the final size. On a
        // 1080 px wide screen the window is 842 px wide (39*1080/50 = 842.4, truncated) and 486 px
        // tall (9*1080/20).
        lp.width = 39 * dm.widthPixels / 50;
        lp.height = 9 * dm.widthPixels / 20;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;//背景的透明度
        window.setAttributes(lp);
        // FLAG_DIM_BEHIND is what makes dimAmount take effect; without it the window behind is not
        // dimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_easy);

        TextView tv_zdl = findViewById(R.id.tv_zdl);
        tv_zdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing at all. The dialog never dismisses
                // itself here, so the listener has to call dismiss if the dialog should close.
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
