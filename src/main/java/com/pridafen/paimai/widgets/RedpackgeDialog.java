/*
 * A dialog with fixed content in CustomDialogStyle. onCreate sets the dialog_redpackge layout and
 * makes btn_redpackge_ok close the dialog.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pridafen.paimai.R;

/**
 * 直播红包: tells how the live room's red envelopes are claimed; its button closes it.
 */
public class RedpackgeDialog extends Dialog {
    public RedpackgeDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_redpackge);
        // The button exists only after setContentView, so the listener is attached in onCreate and
        // not in the constructor.
        findViewById(R.id.btn_redpackge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
