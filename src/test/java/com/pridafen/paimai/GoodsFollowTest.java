/*
 * Robolectric tests that open the goods, follows, bids, buyback and zone screens through
 * Activities.startSingleWithTitleActivity, using the type numbers the app uses. They then check
 * the text, visibility and started intents produced by the backend's data. The StandIn.Fresh rule
 * gives each test a new backend, and login runs before each test. Several tests call revoke
 * partway through to see how a screen handles a refused answer. Answers arrive asynchronously, so
 * every check on loaded data first waits with waitFor. tapRow and StandIn.field reach list rows
 * and private fields directly.
 */
package com.pridafen.paimai;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;
import com.pridafen.paimai.view.fragment.TabWtFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cc.shinichi.library.ImagePreviewActivity;

import static com.pridafen.paimai.StandIn.count;
import static com.pridafen.paimai.StandIn.field;
import static com.pridafen.paimai.StandIn.loadMore;
import static com.pridafen.paimai.StandIn.open;
import static com.pridafen.paimai.StandIn.text;
import static com.pridafen.paimai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods page, the follows, the bids, the buyback records and the zone lists against the
 * stand-in, each started as the app starts it; then follow toggling and the end of paging.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsFollowTest {
    @Rule
    public final StandIn.Fresh backend = new StandIn.Fresh();

    /** Logs the seed user 13800000001 in and stores the token as the login screen does. */
    @Before
    public void login() {
        // Every test starts with this user logged in. A test that revokes the session can call
        // login again to restore it.
        StandIn.login("13800000001", "123456");
    }

    /** Binds row position of the list and taps it; returns the intent the tap starts. */
    private static Intent tapRow(RecyclerView list, int position) {
        // The row is bound straight through the adapter, so its click handler is set even if the
        // RecyclerView has never laid that row out.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        // The tap starts an activity instead of showing a screen, so Robolectric's record of the
        // next started activity gives its intent.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static SingeFragmentWithTitleActivity goods(int id) {
        // Type 43 opens the goods detail. Its data arrives later, and the page counts as loaded
        // once goods_name has any text.
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, id, 3, 43));
        waitFor(() -> text(a, R.id.goods_name).length() > 0);
        return a;
    }

    @Test
    public void goodsDetailShowsTheStandInsGoods() {
        SingeFragmentWithTitleActivity a = goods(101);

        assertEquals(View.GONE, a.findViewById(R.id.rl_title_bar).getVisibility());
        assertEquals("清代青花缠枝莲纹瓶", text(a, R.id.goods_name));
        assertEquals("雅集斋", text(a, R.id.goodsdp_name));
        assertEquals("当前价:¥1400", text(a, R.id.goods_ts));
        assertEquals("前往拍卖场", text(a, R.id.goods_gm));
        // Both the countdown and goods_sc show. goods_sc is the icon of goods that are not
        // followed yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_djs).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_sc).getVisibility());

        // The Banner's first child is its ViewPager. A count of two means the goods has two
        // pictures.
        ViewPager pager = (ViewPager) ((Banner) a.findViewById(R.id.goods_gun)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));

        a.findViewById(R.id.goods_jd).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        // The shop row opens the host again as type 55, with the shop's id 1 as type_id.
        assertEquals(55, shop.getIntExtra("type", 0));
        assertEquals(1, shop.getIntExtra("type_id", 0));
    }

    @Test
    public void followFromTheGoodsPageShowsInTheFollowsAndClearEmptiesThem() {
        SingeFragmentWithTitleActivity a = goods(101);
        // goods_sca appears only after the server confirms the follow, so the test waits for it.
        a.findViewById(R.id.goods_sm).performClick();
        waitFor(() -> a.findViewById(R.id.goods_sca).getVisibility() == View.VISIBLE);

        SingeFragmentWithTitleActivity f = open(c -> Activities.startSingleWithTitleActivity(c, 30));
        // After following 101 there are three followed goods, so the user already followed two.
        // The header count and the row count must agree.
        waitFor(() -> text(f, R.id.tv_follow_sp).equals("关注商品(3)") && count(f, R.id.recyclerview) == 3);
        waitFor(() -> text(f, R.id.tv_follow_dp).equals("收藏店铺(2)"));
        assertEquals("我的关注", text(f, R.id.title_text));

        f.findViewById(R.id.tv_clear_sp).performClick();
        waitFor(() -> text(f, R.id.tv_follow_sp).equals("关注商品(0)"));
        assertEquals(0, count(f, R.id.recyclerview));
        // After clearing, the empty list is hidden and not just left without rows.
        assertEquals(View.GONE, f.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void refreshOfTheShopsLeavesNoOldRowToTap() {
        SingeFragmentWithTitleActivity f = open(c -> Activities.startSingleWithTitleActivity(c, 30));
        waitFor(() -> text(f, R.id.tv_follow_dp).equals("收藏店铺(2)"));
        // Tapping the header switches to the shop list, recyclerview1. It holds the same two shops
        // the header counts.
        f.findViewById(R.id.tv_follow_dp).performClick();
        RecyclerView shops = f.findViewById(R.id.recyclerview1);
        waitFor(() -> shops.getChildCount() == 2);

        // The refresh empties the list at once, and its answer is refused (the session ended).
        backend.get().revoke("13800000001");
        SmartRefreshLayout refresh = f.findViewById(R.id.refreshLayout);
        // The test reads SmartRefreshLayout's private refresh listener and calls it directly, as a
        // pull down would, without faking any touch.
        StandIn.<OnRefreshListener>field(refresh, SmartRefreshLayout.class, "mRefreshListener").onRefresh(refresh);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // Even though the answer was refused, no row from before the refresh remains to be tapped.
        assertEquals(0, shops.getChildCount());
    }

    @Test
    public void bidsListOpensTheOrderOrTheGoods() {
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, 36));
        ViewPager pager = a.findViewById(R.id.vp_content);
        assertEquals("商家委托", pager.getAdapter().getPageTitle(0));
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerview);
        // The test waits for both rows of the first tab, 商家委托, before tapping them.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Row order is not assumed. Each row opens either an order (type 38, id 9002) or the goods
        // (type 43, id 101).
        for (int i = 0; i < 2; i++) {
            Intent row = tapRow(list, i);
            if (row.getIntExtra("type", 0) == 38) {
                assertEquals(9002, row.getIntExtra("type_id", 0));
            } else {
                assertEquals(43, row.getIntExtra("type", 0));
                assertEquals(101, row.getIntExtra("type_id", 0));
            }
        }

        // A refused next page (the session ended) is the page the next pull asks for again.
        TabWtFragment bids = (TabWtFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        backend.get().revoke("13800000001");
        loadMore(a);
        // After the refused load, the counter is back at 1, so the next pull asks for the same
        // page again.
        waitFor(() -> StandIn.<Integer>field(bids, TabWtFragment.class, "page") == 1);

        // Its view made again, as on a return from the back stack, holds the same two pages.
        FragmentManager fm = a.getSupportFragmentManager();
        Fragment jingpai = fm.findFragmentById(R.id.fl_single_content);
        fm.beginTransaction().detach(jingpai).commitNow();
        fm.beginTransaction().attach(jingpai).commitNow();
        ViewPager again = a.findViewById(R.id.vp_content);
        // The rebuilt view still has two pages and two tabs, not four, so nothing was added a
        // second time.
        assertEquals(2, again.getAdapter().getCount());
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tl_tabs)).getTabCount());
    }

    @Test
    public void buybackRecordsShowTheirTotals() {
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, 41));
        waitFor(() -> count(a, R.id.list_huigou) == 2);
        assertEquals("回购记录", text(a, R.id.title_text));
        // Only the leading amount of the total is compared. The count of records must be 2,
        // matching the two rows.
        assertTrue(text(a, R.id.tv_hg_money).startsWith("¥2380"));
        assertEquals("2", text(a, R.id.tv_hg_num));

        // The first buyback record opens the goods detail, which is type 43.
        Intent row = tapRow(a.findViewById(R.id.list_huigou), 0);
        assertEquals(43, row.getIntExtra("type", 0));
    }

    @Test
    public void zoneListShowsItsTabsAndTheLiveWindow() {
        // Type 61 with "6" opens a zone list. It hides the host's bar and shows its own header
        // with the zone name.
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, "6", "尊享拍", 61));
        waitFor(() -> count(a, R.id.classify_vipfuli) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.rl_title_bar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vipfuli_bj_a).getVisibility());
        assertEquals("尊享拍", text(a, R.id.vipfuli_name_a));
        // The live window fl_first becomes visible after its own answer, so the test waits for it
        // separately.
        waitFor(() -> a.findViewById(R.id.fl_first).getVisibility() == View.VISIBLE);

        // The not-yet-started tab holds the other goods of the zone.
        a.findViewById(R.id.vipfuli_dh).performClick();
        waitFor(() -> count(a, R.id.classify_vipfuli) == 1);
        Intent row = tapRow(a.findViewById(R.id.classify_vipfuli), 0);
        assertEquals(102, row.getIntExtra("type_id", 0));
    }

    @Test
    public void followIconFollowsTheServersAnswer() {
        SingeFragmentWithTitleActivity a = goods(101);
        View follow = a.findViewById(R.id.goods_sm);

        // Refused (the session ended): the icon stays, and the next tap still asks to follow.
        backend.get().revoke("13800000001");
        follow.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_sc).getVisibility());

        // This calls the class's own login again to restore the session before the follow
        // succeeds.
        login();
        follow.performClick();
        waitFor(() -> a.findViewById(R.id.goods_sca).getVisibility() == View.VISIBLE);
        // Each direction of the toggle shows its own toast, and goods_sc and goods_sca swap their
        // visibility.
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.goods_sc).getVisibility());

        // Tapping the same view again unfollows, because the icon state now matches the server's
        // answer.
        follow.performClick();
        waitFor(() -> a.findViewById(R.id.goods_sc).getVisibility() == View.VISIBLE);
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagingEndsOnAnEmptyPageAndATabStartsAfresh() {
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, "6", "尊享拍", 61));
        waitFor(() -> count(a, R.id.classify_vipfuli) == 1);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);

        // Pulling up asks for page 2, which the stand-in answers empty.
        loadMore(a);
        // mFooterNoMoreData becomes true, so the layout stops offering more pages. The list keeps
        // its one row.
        waitFor(() -> field(refresh, SmartRefreshLayout.class, "mFooterNoMoreData"));
        assertEquals(1, count(a, R.id.classify_vipfuli));

        // Switching to the vipfuli_dp tab resets the flag right away, without waiting, so paging
        // for that tab starts again from the beginning.
        a.findViewById(R.id.vipfuli_dp).performClick();
        assertFalse(field(refresh, SmartRefreshLayout.class, "mFooterNoMoreData"));
    }
}
