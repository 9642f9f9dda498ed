package com.pridafen.paimai.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridafen.paimai.R;
import com.pridafen.paimai.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's overlay pages: [0] an empty page that leaves the video clear, [1] the chat
 * overlay (InteractiveFragment), shown first.
 */
public class InteractiveMainFragment extends BaseFragment {
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = (ViewPager) inflater.inflate(R.layout.fragment_interactive_main, container, false);
        fragments.add(new Fragment());
        fragments.add(new InteractiveFragment());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        // A pager makes its pages at its first layout, which the room's data can beat: the chat
        // page is made at once.
        adapter.startUpdate(viewPager);
        adapter.instantiateItem(viewPager, 1);
        adapter.finishUpdate(viewPager);
        return viewPager;
    }

    @Override
    protected void initData() {
    }
}
