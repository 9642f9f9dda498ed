package com.pridafen.paimai.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridafen.paimai.R;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.activity.MainActivity;
import com.pridafen.paimai.view.base.BaseFragment;
import com.pridafen.paimai.widgets.FirstDialog;

/**
 * The welcome screen over MainActivity's tabs. On the first launch the user must accept the
 * privacy terms (FirstDialog): agreeing is remembered and opens the app, declining closes it.
 * Later launches open the app at once.
 */
public class WelcomeFragment extends BaseFragment {

    private static final String KEY_AGREED = "privacy_agreed";

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_welcome, container, false);
    }

    @Override
    protected void initData() {
        if ((boolean) SPUtils.get(KEY_AGREED, false)) {
            ((MainActivity) getActivity()).startApp();
            return;
        }
        final FirstDialog dialog = new FirstDialog(mContext);
        dialog.setCancelable(false);
        dialog.setYesOnclickListener(new FirstDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                SPUtils.put(KEY_AGREED, true);
                dialog.dismiss();
                ((MainActivity) getActivity()).startApp();
            }
        });
        dialog.setNoOnclickListener(new FirstDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
