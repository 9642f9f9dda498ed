/*
 * Loads a contract page into a MyWebView inside a centred dialog and ties the confirm button's
 * state to how far that content has been viewed. Two paths can unlock the button. The scroll
 * callback compares the visible bottom edge with the scaled content height, and onPageFinished
 * runs the same check for pages that never scroll. Once unlocked, the button stays enabled and
 * passes taps to the optional yes listener.
 */
package com.pridafen.paimai.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridafen.paimai.R;

import java.util.List;

/**
 * Contract dialog. Its confirm button stays unclickable until the WebView is scrolled to within 50
 * px of the end of its content, or the loaded page already fits. The close icon finishes the given
 * Activity.
 */
public class HeTongDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Activity mActivity;
    private MyWebView mywebview;
    private TextView tv_hetong_btn;
    private ImageView img_hetong_close;
    private String url;

    /**
     * context styles the dialog and supplies screen metrics. activity is the Activity that the
     * close icon finishes.
     */
    public HeTongDialog(Context context, Activity activity, String url) {
        super(context, R.style.BottomDialogStyle);
        mContext = context;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is set, at 17/20 of the screen width (918 px on a 1080 px screen). The
        // height stays as the window already had it.
        lp.width = 17 * dm.widthPixels / 20;
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;//背景的透明度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.url = url;
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hetong);
        tv_hetong_btn = findViewById(R.id.tv_hetong_btn);
        // The grey background marks the locked state until an unlock check swaps in shape_btn_d4.
        tv_hetong_btn.setBackgroundColor(Color.parseColor("#BBBBBB"));
        tv_hetong_btn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickable has to be turned off after the
        // listener is registered. Swapping these two lines would leave the button tappable from
        // the start.
        tv_hetong_btn.setClickable(false);
        img_hetong_close = findViewById(R.id.img_hetong_close);
        img_hetong_close.setOnClickListener(this);
        initWebView();
    }

    private void initWebView() {
        mywebview = (MyWebView) findViewById(R.id.mywebview);
        mywebview.setVerticalScrollBarEnabled(true);
        mywebview.setHorizontalScrollBarEnabled(false);
        //获取WebSettings
        WebSettings webSettings = mywebview.getSettings();

        //支持缩放，默认为true。是下面那个的前提。
        mywebview.getSettings().setSupportZoom(true);

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        mywebview.getSettings().setBuiltInZoomControls(true);

        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        mywebview.getSettings().setJavaScriptEnabled(true);
        // 让webview支持dom存储
        webSettings.setDomStorageEnabled(true);

        //触摸焦点起作用
        mywebview.requestFocus();
        // 将图片调整到适合webview的大小
        mywebview.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕的大小
        mywebview.getSettings().setLoadWithOverviewMode(true);

        //不使用缓存
        mywebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载需要显示的网页
        mywebview.loadUrl(url);
        // The custom client is attached after loadUrl has been called; its onPageFinished is where
        // the no-scroll unlock happens.
        mywebview.setWebViewClient(new TestWebViewClient());

        webViewScroolChangeListener();
    }

    private void webViewScroolChangeListener() {
        mywebview.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // getContentHeight is in CSS pixels, so it is multiplied by the scale to compare
                // with view pixels. webnow is the bottom edge of what is currently visible.
                float webcontent = mywebview.getContentHeight() * mywebview.getScale();
                float webnow = mywebview.getHeight() + mywebview.getScrollY();

                // Example: content of 2000 at scale 1.5 gives 3000, and a view height of 800 with
                // scrollY 2160 gives 2960. The gap of 40 is under 50, so the button unlocks.
                if ((webcontent - webnow) < 50) {
                    // Nothing locks the button again, so scrolling back up keeps it enabled.
                    tv_hetong_btn.setClickable(true);
                    tv_hetong_btn.setBackground(tv_hetong_btn.getResources().getDrawable(R.drawable.shape_btn_d4));
                }
            }
        });
    }

    private class TestWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads inside this same WebView, and returning true tells the WebView that
            // the app has handled the URL itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that fits the view is never scrolled, so the end check also runs once it has
            // loaded.
            if ((view.getContentHeight() * view.getScale() - view.getHeight()) < 50) {
                tv_hetong_btn.setClickable(true);
                tv_hetong_btn.setBackground(tv_hetong_btn.getResources().getDrawable(R.drawable.shape_btn_d4));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps reach this case only once the button is clickable. With no listener set,
            // confirming does nothing and the dialog stays open.
            case R.id.tv_hetong_btn:
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                break;
            case R.id.img_hetong_close:
                // Closing dismisses the dialog and finishes the host Activity.
                dismiss();
                // mActivity is the constructor's activity argument, and dismiss is called on the
                // dialog before that Activity is finished.
                mActivity.finish();
                break;
        }
    }

    private onYesOnclickListener yesOnclickListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
