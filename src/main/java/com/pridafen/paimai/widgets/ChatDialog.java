/*
 * A chat input dialog that spans the full width and sits at the bottom of the screen. The
 * constructor sizes and places the window, and onCreate binds the field and the send button. On
 * send, the trimmed text goes to the listener only if it is non-empty; the field is then emptied
 * and the dialog is dismissed. showEdit uses et_chat_msg, which is bound only in onCreate, so it
 * must be called after the dialog has been shown.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pridafen.paimai.R;

/**
 * Live-room chat input at the bottom of the screen. Send hands the typed text to the listener,
 * then clears the input and closes.
 */
public class ChatDialog extends Dialog {
    /**
     * Bound in onCreate. It stays null until the dialog has been shown once.
     */
    private EditText et_chat_msg;
    private onMessageOnclickListener messagesOnclickListener;

    public ChatDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        // The attributes are set in the constructor, before show, so the very first showing
        // already has the full width and bottom placement.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat);
        et_chat_msg = findViewById(R.id.et_chat_msg);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty. Pressing send then
                // does nothing and the dialog stays open.
                String text = et_chat_msg.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                // The listener is optional. Without one, the text is dropped, but the field is
                // still cleared and the dialog still closes.
                if (messagesOnclickListener != null) {
                    messagesOnclickListener.onYesClick(text);
                }
                // Clearing the field means the next time the dialog is shown it starts empty.
                et_chat_msg.setText("");
                dismiss();
            }
        });
    }

    /**
     * Focuses the input and brings up the keyboard; call after show().
     */
    public void showEdit() {
        et_chat_msg.requestFocus();
        // This asks for the keyboard whenever this window gains focus, so the keyboard comes up
        // together with the focused field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setMessagesOnclickListener(onMessageOnclickListener messagesOnclickListener) {
        this.messagesOnclickListener = messagesOnclickListener;
    }

    public interface onMessageOnclickListener {
        void onYesClick(String text);
    }
}
