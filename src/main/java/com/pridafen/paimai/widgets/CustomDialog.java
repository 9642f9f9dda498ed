/*
 * Builds a dialog with a title, a message and buttons through the nested Builder. The setters only
 * store values, and nothing is read until create, so they can be called in any order. create
 * inflates dialog_custom and then branches on the id. ID_QUALITY shows the MyWebView and loads
 * App.getInstance().zhiliang into it. ID_CALL with a non-empty message makes confirm a call button
 * next to cancel. Every other case hides cancel and leaves confirm only closing the dialog.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.utils.App;

/**
 * A title, a message and buttons. The id picks what the dialog is for: ID_CALL (客服热线) offers to
 * dial the number in the message; ID_QUALITY (服务保障) also shows the quality promise page
 * (App.zhiliang) in its body; any other id only shows the text and an OK button.
 */
public class CustomDialog extends Dialog {

    public static final int ID_QUALITY = 1;
    public static final int ID_CALL = 3;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * The default is 0, which matches neither constant. A Builder whose setId was never called
         * gives the plain dialog with text and one button.
         */
        private int id;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public CustomDialog create() {
            // Every call to create makes a new dialog from the values stored so far.
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogStyle);
            dialog.setContentView(R.layout.dialog_custom);
            ((TextView) dialog.findViewById(R.id.custom_title)).setText(title);
            TextView messageView = (TextView) dialog.findViewById(R.id.custom_message);
            messageView.setText(message);
            // A null or empty message hides the message view, so no blank line is left between the
            // title and the buttons.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            // Only the quality case touches the page view. For other ids it keeps the visibility
            // the layout gives it.
            if (id == ID_QUALITY) {
                MyWebView page = (MyWebView) dialog.findViewById(R.id.custom_page);
                page.setVisibility(View.VISIBLE);
                page.loadUrl(App.getInstance().zhiliang);
            }
            TextView cancel = (TextView) dialog.findViewById(R.id.custom_cancel);
            TextView confirm = (TextView) dialog.findViewById(R.id.custom_confirm);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // ID_CALL with an empty message goes to the else branch. With no number to dial, it
            // gets a single OK button like the other ids.
            if (id == ID_CALL && !TextUtils.isEmpty(message)) {
                confirm.setText(R.string.dialog_call);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The message is used as the number. For example, a message of
                        // "4001234567" becomes the Uri "tel:4001234567". The dialog is dismissed
                        // before the activity is started.
                        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + message)));
                    }
                });
            } else {
                // Only confirm remains, and it just closes the dialog.
                cancel.setVisibility(View.GONE);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            return dialog;
        }
    }
}
