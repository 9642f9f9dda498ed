/*
 * Builds a red-envelope dialog with four stacked panels: unopened (rl_redp), opened with amount
 * (rl_redp1), claim log (rl_redp2) and finished (rl_redp3). create() inflates and sizes the
 * window, stores every view in Builder fields and wires the clicks. setRedInfo picks the starting
 * panel from the status. Tapping the unopened panel sends the open request, and either look button
 * loads the log. Replies arrive through Api callbacks, which parse JSON and switch panels through
 * the same Builder fields.
 */
package com.pridafen.paimai.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.RedInfo;
import com.pridafen.paimai.bean.RedlogItemBean;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.RedlogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedDialog extends Dialog {
    public RedDialog(Context context) {
        super(context);
    }

    public RedDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private View layout = null;
        /**
         * Stored by setRedInfo, while the requests use redenvelopeid instead.
         */
        private RedInfo redInfo;
        private FrescoImageView redp_avatar_iv;
        private TextView tv_redp_log;
        private TextView tv_redp_money;
        private TextView tv_redp_name;
        private RelativeLayout rl_redp;
        private RelativeLayout rl_redp1;
        private RelativeLayout rl_redp2;
        private RelativeLayout rl_redp3;
        /**
         * Id sent with both the open request and the log request; it stays 0 unless setRedInfo
         * receives a non-null RedInfo.
         */
        private int redenvelopeid = 0;
        private Button btn_redlook;
        private Button btn_redlook1;
        private TextView tv_amount;
        private TextView tv_suffix;
        private RedlogAdapter redlogAdapter;
        /**
         * Rebuilt from scratch on each successful log reply, so repeated taps replace the rows
         * instead of appending to them.
         */
        private List<RedlogItemBean> redlogItemBeans;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Needs create() to have run first, because it writes into views that create() looks up;
         * before that, those fields are still null. A null RedInfo is accepted and changes
         * nothing.
         */
        public Builder setRedInfo(RedInfo redInfo) {
            this.redInfo = redInfo;
            if (redInfo!=null) {
                redenvelopeid = redInfo.getRedenvelope_id();
                redp_avatar_iv.loadView(redInfo.getAvatar(), R.drawable.user_head);
                tv_redp_money.setText(redInfo.getAmount());
                // The empty-string prefix turns the nick name into text whatever its type, and a
                // null value becomes the text "null".
                tv_redp_name.setText("" + redInfo.getNick_name());
                // The status picks the starting panel: New shows the unopened panel, Opened fills
                // in the amount and shows the amount panel, and Done shows the finished panel. Any
                // other status leaves all four panels as the layout defines them.
                if (redInfo.getStatus().equals("New")) {
                    rl_redp.setVisibility(View.VISIBLE);
                    rl_redp1.setVisibility(View.GONE);
                    rl_redp2.setVisibility(View.GONE);
                    rl_redp3.setVisibility(View.GONE);
                } else if (redInfo.getStatus().equals("Opened")) {
                    tv_amount.setText("" + redInfo.getAmount());
                    rl_redp1.setVisibility(View.VISIBLE);
                    rl_redp.setVisibility(View.GONE);
                    rl_redp2.setVisibility(View.GONE);
                    rl_redp3.setVisibility(View.GONE);
                } else if (redInfo.getStatus().equals("Done")) {
                    rl_redp3.setVisibility(View.VISIBLE);
                    rl_redp.setVisibility(View.GONE);
                    rl_redp2.setVisibility(View.GONE);
                    rl_redp1.setVisibility(View.GONE);
                }
            }
            return this;
        }

        public RedDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final RedDialog dialog = new RedDialog(context,
                    R.style.CustomDialogStyle);
            layout = inflater.inflate(
                    R.layout.red_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // 68 percent of screen width by 55 percent of screen height, for example 734 by 1056
            // px on a 1080 by 1920 screen.
            lp.width = (int) (d.widthPixels * 0.68);
            lp.height = (int) (d.heightPixels * 0.55);
            window.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(true);
            //点开红包页面
            redp_avatar_iv = (FrescoImageView) layout.findViewById(R.id.redp_avatar_iv);
            tv_redp_log = (TextView) layout.findViewById(R.id.tv_redp_log);
            tv_redp_money = (TextView) layout.findViewById(R.id.tv_redp_money);
            tv_redp_name = (TextView) layout.findViewById(R.id.tv_redp_name);
            rl_redp3 = (RelativeLayout) layout.findViewById(R.id.rl_redp3);
            rl_redp2 = (RelativeLayout) layout.findViewById(R.id.rl_redp2);
            rl_redp1 = (RelativeLayout) layout.findViewById(R.id.rl_redp1);
            rl_redp = (RelativeLayout) layout.findViewById(R.id.rl_redp);
            // The panel switch happens only when the open reply arrives, so a slow or failed
            // request leaves the unopened panel showing.
            rl_redp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRed();

                }
            });
            tv_amount = (TextView) layout.findViewById(R.id.tv_amount);
            tv_suffix = (TextView) layout.findViewById(R.id.tv_suffix);
            btn_redlook = (Button) layout.findViewById(R.id.btn_redlook);
            btn_redlook1 = (Button) layout.findViewById(R.id.btn_redlook1);
            // Both look buttons do the same thing: they show the log panel at once and request the
            // log, whose rows fill in when the reply arrives.
            btn_redlook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getRedLog();
                    rl_redp2.setVisibility(View.VISIBLE);
                    rl_redp.setVisibility(View.GONE);
                    rl_redp1.setVisibility(View.GONE);
                    rl_redp3.setVisibility(View.GONE);

                }
            });
            btn_redlook1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getRedLog();
                    rl_redp2.setVisibility(View.VISIBLE);
                    rl_redp3.setVisibility(View.GONE);
                    rl_redp.setVisibility(View.GONE);
                    rl_redp1.setVisibility(View.GONE);
                }
            });
            ((ImageView) layout.findViewById(R.id.img_red_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The layout was already added with addContentView above, and setContentView replaces
            // the content with the same view.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 红包记录
         */
        private void getRedLog() {
            // Requests the log for redenvelopeid. From the reply it reads data, then amount and
            // logs inside data, using getString and parsing each result again.
            Api.getRedLog(context, redenvelopeid, new Callback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String body) {
                    try {
                        // A missing key or a wrong type throws JSONException, which is only
                        // printed, and the log panel stays visible with whatever rows it already
                        // had.
                        JSONObject jsonObject1 = new JSONObject(body);
                        String data = jsonObject1.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String total = jsonObject.getString("amount");
                        tv_redp_log.setText("" + total);
                        redlogItemBeans = new ArrayList<>();
                        String data1 = jsonObject.getString("logs");
                        JSONArray jsonArray = new JSONArray(data1);
                        // amount, avatar, nick_name and itsme are all required in every row. One
                        // bad row drops the whole new list, because initListView runs only after
                        // the loop.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            String amount = jo.getString("amount");
                            String avatar = jo.getString("avatar");
                            String nick_name = jo.getString("nick_name");
                            boolean itsme = jo.getBoolean("itsme");
                            RedlogItemBean redlogItemBean = new RedlogItemBean(amount, avatar, nick_name, itsme);
                            redlogItemBeans.add(redlogItemBean);
                        }
                        initListView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String message, String body) {
                    // A failure only shows the message, and the panel already switched to the log
                    // stays as it is.
                    T.showShort(message);
                }
            });

        }

        /**
         * Runs on each successful log reply. An empty list leaves any earlier adapter in place, so
         * the old rows stay shown.
         */
        private void initListView() {
            ListView redlog_listView = (ListView) layout.findViewById(R.id.redlog_listView);
            if (!redlogItemBeans.isEmpty()) {
                redlogAdapter = new RedlogAdapter(context, redlogItemBeans);
                redlog_listView.setAdapter(redlogAdapter);
            }
        }

        /**
         * 开红包并显示附属文字
         */
        private void openRed() {
            // On success, the amount and the extra text from data fill the opened panel, and that
            // panel becomes the only visible one.
            Api.getOpenRed(context, redenvelopeid, new Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String body) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(body);
                        String data = jsonObject1.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String amount = jsonObject.getString("amount");
                        tv_amount.setText("" + amount);
                        String suffix = jsonObject.getString("suffix");
                        tv_suffix.setText("" + suffix);
                        rl_redp.setVisibility(View.GONE);
                        rl_redp2.setVisibility(View.GONE);
                        rl_redp3.setVisibility(View.GONE);
                        rl_redp1.setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String message, String body) {
                    // Failure code 0 is treated as the finished state and shows that panel, and
                    // every failure also shows its message.
                    if (code == 0) {
                        rl_redp3.setVisibility(View.VISIBLE);
                        rl_redp.setVisibility(View.GONE);
                        rl_redp1.setVisibility(View.GONE);
                        rl_redp2.setVisibility(View.GONE);
                    }
                    T.showShort(message);
                }
            });

        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK && e.isTracking()
                && !e.isCanceled()) {

            return true;
        }
        return false;
    }
}
