/*
 * Login screen that sends the typed phone and password through Api.login and handles the reply
 * with loginCallback, which RegistActivity reuses for registration. On success the callback stores
 * the user and token, posts LoginEvent on EventBus and closes the screen that asked. While alive,
 * this activity subscribes to LoginEvent, so a login that completes elsewhere, such as on the
 * registration screen, closes it too.
 */
package com.pridafen.paimai.view.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Response;
import com.pridafen.paimai.bean.Userinfos;
import com.pridafen.paimai.event.LoginEvent;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.SpManage;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面: phone and password. Closes once any login succeeds, its own or a registration's.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_login_phone, et_login_password;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.login_title);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_regist).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered in initData and unregistered in onDestroy, so the activity receives events
        // for its whole life and none after it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery runs finish on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.btn_login:
                Api.login(mContext, et_login_phone.getText().toString(), et_login_password.getText().toString(),
                        loginCallback(this, getString(R.string.login_failed)));
                break;
            case R.id.tv_login_regist:
                Activities.startRegist(mContext, 1);
                break;
            default:
                break;
        }
    }

    /**
     * For a reply whose data is the user with its token (login and registration): stores the
     * token (SpManage keeps it where App.isLogin reads it) and the user, posts LoginEvent and closes the screen. A failure shows the server's
     * message, or failText when it has none.
     */
    public static Callback loginCallback(final BaseActivity activity, final String failText) {
        return new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Replies that arrive after the screen has started closing are dropped, so they
                // neither store a user nor show a message.
                if (activity.isFinishing()) {
                    return;
                }
                Response<Userinfos> response = JsonUtils.parseJson(result, new TypeToken<Response<Userinfos>>() {
                }.getType());
                if (response.data == null) {
                    // A reply with no user data is sent down the failure path with code -1, an
                    // empty error and the raw result, so the same message rule applies as for a
                    // server failure.
                    onFailure(-1, "", result);
                    return;
                }
                // The order matters: the user and token are stored before LoginEvent is posted, so
                // subscribers that react to the event already find the session in place.
                App.getInstance().userInfos = response.data;
                SpManage.getInstance().putToken(response.data.token);
                EventBus.getDefault().post(new LoginEvent());
                // Closes the activity handed to the callback, which is RegistActivity for a
                // registration; LoginActivity also closes through its own LoginEvent subscription.
                activity.finish();
            }

            @Override
            public void onFailure(int code, String error, String result) {
                if (activity.isFinishing()) {
                    return;
                }
                T.showShortIfEmpty(error, failText);
            }
        };
    }
}
