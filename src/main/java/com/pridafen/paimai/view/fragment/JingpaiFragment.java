/*
 * Builds a tabbed screen with two TabWtFragment pages (types 1 and 2) in a ViewPager, plus a
 * TabLayout whose labels come from the matching titles. initView inflates the layout and rebuilds
 * the page and title lists. It then attaches an adapter that reads from those lists and links the
 * tabs to the pager.
 */
package com.pridafen.paimai.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridafen.paimai.R;
import com.pridafen.paimai.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class JingpaiFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout mTabTl;
    private ViewPager mContentVp;
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jingpai, container, false);
        mTabTl = view.findViewById(R.id.tl_tabs);
        mContentVp = view.findViewById(R.id.vp_content);

        // fragments and titles are parallel lists matched by index, so each page added here needs
        // its title added at the same position. A view made again starts them afresh.
        fragments.clear();
        titles.clear();
        fragments.add(TabWtFragment.newInstance(1));
        fragments.add(TabWtFragment.newInstance(2));

        titles.add("商家委托");
        titles.add("用户委托");

        // The child fragment manager is used because the pages live inside this fragment. The
        // state adapter may drop an off-screen page and later call getItem again, which returns
        // the same instance from the list.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager reads this to label each tab, so titles needs at least as
                // many entries as fragments, or get throws IndexOutOfBoundsException.
                return titles.get(position);
            }
        };
        mContentVp.setAdapter(adapter);

        // 让tab和viewpager关联
        mTabTl.setupWithViewPager(mContentVp);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
