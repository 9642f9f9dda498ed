/*
 * A reusable alert dialog with a title, a content text, an optional input row, and confirm and
 * cancel buttons. The constructor inflates the layout straight away, so every view exists by the
 * time the caller gets the object. Each chainable setter stores its value in a field and then
 * applies it to the view if that view is non-null. Button clicks go to the ConfirmListener or
 * CancelListener set by the caller. A click does not dismiss the dialog by itself, so the listener
 * must call dismiss when it should close.
 */
package com.pridafen.paimai.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.utils.Utils;

public class LkAlertDIalog extends Dialog implements View.OnClickListener {
    private String mCancelText;
    private boolean mShowCancel;
    private String mTitle;
    private String mContent;
    private String mConfrimText;
    private boolean mShowConfirm;
    private boolean mShowContent;
    private View llEdit;
    private EditText edit;
    private TextView tvEditTitle;
    private Button mConfirm;
    private Button mCancel;
    private TextView mTvTitle;
    private TextView mTvContent;
    private View mVertial_view;
    private String mLinkContent;
    private String mUrl;


    /**
     * Hides the cancel button and the divider view beside it, leaving the confirm button alone. It
     * relies on initView having already run in the constructor.
     */
    public LkAlertDIalog setGone() {
        mCancel.setVisibility(View.GONE);
        mVertial_view.setVisibility(View.GONE);
        return this;
    }


    public LkAlertDIalog(Context context) {
        this(context, 0);
    }

    /**
     * Calls each setter with the values the constructor stored, so the views start in their
     * default state: content, confirm and cancel visible, and title hidden while it is empty.
     */
    private void initView() {
        setContentView(R.layout.dialog_normal);
        mTvContent = (TextView) findViewById(R.id.content_text);
        mTvTitle = (TextView) findViewById(R.id.title_text);
        mVertial_view = findViewById(R.id.vertial_view);
        llEdit = findViewById(R.id.llEdit);
        tvEditTitle = (TextView) findViewById(R.id.tvEditTitle);
        edit = (EditText) findViewById(R.id.edit);

        setContentText(mContent);
        showContentext(mShowContent);

        setTitleText(mTitle);

        mConfirm = (Button) findViewById(R.id.confirm_button);
        mConfirm.setOnClickListener(this);
        setConfirmText(mConfrimText);
        showConfirm(mShowConfirm);

        mCancel = (Button) findViewById(R.id.cancel_button);
        mCancel.setOnClickListener(this);
        setCancelText(mCancelText);
        showCancel(mShowCancel);

        // This runs after the constructor's setCanceledOnTouchOutside(false) and overrides it, so
        // a touch outside the dialog closes it unless a caller changes this later.
        setCanceledOnTouchOutside(true);

    }

    /**
     * The style passed to super is always R.style.lk_alert_dialog, whatever theme value is given.
     * The show flags must be true before initView runs, because initView reads them.
     */
    public LkAlertDIalog(Context context, int theme) {
        super(context, R.style.lk_alert_dialog);
        mShowConfirm = true;
        mShowCancel = true;
        mShowContent = true;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initView();
    }

    public LkAlertDIalog setTitleText(String text) {
        mTitle = text;
        if (mTvTitle == null)
            return this;

        // An empty title hides the title view entirely rather than leaving a blank line.
        if (Utils.isEmpty(mTitle)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitle);
        }

        return this;
    }

    /**
     * Content text is start-aligned by default. The two-argument form lets callers center it, as
     * the update prompt does.
     */
    public LkAlertDIalog setContentText(String text) {
        return setContentText(text, Gravity.START);
    }

    public LkAlertDIalog setContentText(String text, int gravity) {
        mContent = text;
        if (mTvContent == null)
            return this;

        mTvContent.setText(text);
        mTvContent.setGravity(gravity);

        return this;
    }

    public LkAlertDIalog setContent(String content, String url) {
        this.mLinkContent=content;
        this.mUrl=url;
        return this;
    }

    public LkAlertDIalog showContentext(boolean show) {
        mShowContent = show;
        if (mTvContent == null)
            return this;

        if (mTvContent != null) {
            mTvContent.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    /**
     * Reveals the input row, which the layout otherwise keeps out of view, and sets its label and
     * hint. getEditContent later reads what the user typed.
     */
    public LkAlertDIalog setShowEdit(String title, String hint) {
        llEdit.setVisibility(View.VISIBLE);

        tvEditTitle.setText(title);
        edit.setHint(hint);

        return this;
    }

    public LkAlertDIalog setConfirmText(String text) {
        mConfrimText = text;
        if (mConfirm == null)
            return this;

        // Empty text is skipped, so the button keeps whatever label the layout gives it.
        if (!Utils.isEmpty(mConfrimText)) {
            mConfirm.setText(mConfrimText);
        }

        return this;
    }

    /**
     * Applies a fixed background colour and text colour to the confirm button for callers that
     * want it emphasised.
     */
    public LkAlertDIalog setConfirmBg() {
        if (mConfirm != null) {
            mConfirm.setBackgroundColor(Color.parseColor("#EF2328"));
            mConfirm.setTextColor(Color.parseColor("#FEFEFE"));
        }
        return this;
    }

    public LkAlertDIalog showConfirm(boolean visible) {
        mShowConfirm = visible;
        if (mConfirm == null)
            return this;

        mConfirm.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public LkAlertDIalog setCancelText(String text) {
        mCancelText = text;
        if (mCancel == null)
            return this;

        if (!Utils.isEmpty(mCancelText)) {
            mCancel.setText(mCancelText);
        }

        return this;
    }

    public LkAlertDIalog showCancel(boolean visible) {
        mShowCancel = visible;
        if (mCancel == null)
            return this;

        mCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. A button with no listener set does nothing when
        // tapped.
        switch (v.getId()) {
            case R.id.cancel_button:
                if (mCancelListener != null)
                    mCancelListener.cancel();
                break;
            case R.id.confirm_button:
                if (mConfirmListener != null)
                    mConfirmListener.confirm();
                break;
        }
    }

    private ConfirmListener mConfirmListener;
    private CancelListener mCancelListener;

    public interface ConfirmListener {
        void confirm();
    }

    public interface CancelListener {
        void cancel();
    }

    public LkAlertDIalog setConfirmListener(ConfirmListener confirmListener) {
        mConfirmListener = confirmListener;

        return this;
    }

    public LkAlertDIalog setCancelListener(CancelListener cancelListener) {
        mCancelListener = cancelListener;

        return this;
    }

    /**
     * Returns the input text, or an empty string if the edit view was not found.
     */
    public String getEditContent() {
        if (edit != null) {
            return edit.getText().toString();
        } else {
            return "";
        }
    }
}
