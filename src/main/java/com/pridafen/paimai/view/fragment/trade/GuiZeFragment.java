/*
 * Displays a static rules layout with no data loading or interaction: initView inflates it and
 * initData does nothing.
 */
package com.pridafen.paimai.view.fragment.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridafen.paimai.R;
import com.pridafen.paimai.view.base.BaseFragment;

public class GuiZeFragment extends BaseFragment {

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public GuiZeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_guize, container, false);
        return contentView;
    }

    @Override
    protected void initData() {

    }
}
