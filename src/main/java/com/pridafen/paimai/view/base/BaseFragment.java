/*
 * Base for this app's fragments: subclasses supply their view and first data load through two
 * hooks. They also get a lifecycle check for late callbacks and one progress dialog per fragment,
 * made on first use.
 */
package com.pridafen.paimai.view.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridafen.paimai.R;

/**
 * The view comes from initView(); initData() runs once after each view is made, before onResume.
 * mContext is the host activity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Simple name of the concrete subclass, not of BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * True once the fragment has left its activity or the activity is closing: late server
     * answers then touch nothing.
     */
    public boolean isFinishing() {
        return !isAdded() || getActivity() == null || getActivity().isFinishing();
    }

    public void showProgressDialog(boolean show) {
        showProgressDialog(show, null);
    }

    public void showProgressDialog(boolean show, String text) {
        if (show) {
            // The dialog is created once and reused, so later show calls only change its message.
            // Touches outside it do not close it.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            // A null text falls back to the loading string resource, so each show replaces any
            // earlier custom message.
            mProgressDialog.setMessage(text != null ? text : mContext.getString(R.string.str_loading));
            mProgressDialog.show();
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
