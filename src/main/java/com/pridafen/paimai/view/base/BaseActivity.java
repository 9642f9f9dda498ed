package com.pridafen.paimai.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * onCreate runs initView() and then initData(), once each. Subclasses set their own content view
 * (and theme) in initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();
}
