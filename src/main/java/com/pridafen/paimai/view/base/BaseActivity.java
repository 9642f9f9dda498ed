package com.pridafen.paimai.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

    /**
     * Fragments ask with ActivityCompat.requestPermissions(getActivity(), ...), whose answer comes
     * to the activity only; it is passed on to them. Requests a fragment made itself carry its
     * index in the upper bits and are already routed by FragmentActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
