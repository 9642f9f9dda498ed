/*
 * Registration screen: the title bar's back icon closes it, and the register button sends the
 * phone, password and invite fields through Api.register.
 */
package com.pridafen.paimai.view.activity.regist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.view.activity.login.LoginActivity;
import com.pridafen.paimai.view.base.BaseActivity;

/**
 * 注册界面: registers an account and logs it in as LoginActivity does.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_regist_phone, et_regist_password, et_regist_invite;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_regist);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.regist_title);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
        et_regist_password = (EditText) findViewById(R.id.et_regist_password);
        et_regist_invite = (EditText) findViewById(R.id.et_regist_invite);
        findViewById(R.id.btn_regist).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.btn_regist:
                // The reply goes to LoginActivity.loginCallback, so a successful registration
                // stores the returned user and token, posts LoginEvent and closes this screen; any
                // open LoginActivity closes on that event too. A blank invite field is sent as an
                // empty string.
                Api.register(mContext, et_regist_phone.getText().toString(), et_regist_password.getText().toString(),
                        et_regist_invite.getText().toString(), LoginActivity.loginCallback(this, getString(R.string.regist_failed)));
                break;
            default:
                break;
        }
    }
}
