package com.pridafen.paimai.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridafen.paimai.R;
import com.pridafen.paimai.view.base.BaseFragment;

/**
 * 直播间 (type 49): the video below, the chat overlay above. The live room finds its parts by
 * position: child [0] is the LiveonlineFragment, child [1] the InteractiveMainFragment.
 */
public class LiveMainFragment extends BaseFragment {
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_main, container, false);
    }

    @Override
    protected void initData() {
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_live_video, new LiveonlineFragment())
                .add(R.id.fl_live_interactive, new InteractiveMainFragment())
                .commit();
    }
}
