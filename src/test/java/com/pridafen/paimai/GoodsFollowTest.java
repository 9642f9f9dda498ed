package com.pridafen.paimai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pridafen.paimai.standin.StandInBackend;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cc.shinichi.library.ImagePreviewActivity;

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
    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StandInBackend.start(0);
        System.setProperty("paimai.api", backend.baseUrl());
        login();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs the seed user 13800000001 in and stores the token as the login screen does. */
    private static void login() {
        String[] token = new String[1];
        Api.login(null, "13800000001", "123456", new Callback() {
            public void onStart() {
            }

            public void onSuccess(String body) {
                try {
                    token[0] = new JSONObject(body).getJSONObject("data").getString("token");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public void onFailure(int code, String message, String body) {
                throw new AssertionError(message);
            }
        });
        waitFor(() -> token[0] != null);
        SPUtils.put("token", token[0]);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The intent a caller builds through Activities. */
    private static Intent started(Consumer<Context> call) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    private static SingeFragmentWithTitleActivity open(Consumer<Context> call) {
        return Robolectric.buildActivity(SingeFragmentWithTitleActivity.class, started(call)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    /** Binds row position of the list and taps it; returns the intent the tap starts. */
    private static Intent tapRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static SingeFragmentWithTitleActivity goods(int id) {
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
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_djs).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_sc).getVisibility());

        ViewPager pager = (ViewPager) ((Banner) a.findViewById(R.id.goods_gun)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("index", -1));

        a.findViewById(R.id.goods_jd).performClick();
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(55, shop.getIntExtra("type", 0));
        assertEquals(1, shop.getIntExtra("type_id", 0));
    }

    @Test
    public void followFromTheGoodsPageShowsInTheFollowsAndClearEmptiesThem() {
        SingeFragmentWithTitleActivity a = goods(101);
        a.findViewById(R.id.goods_sm).performClick();
        waitFor(() -> a.findViewById(R.id.goods_sca).getVisibility() == View.VISIBLE);

        SingeFragmentWithTitleActivity f = open(c -> Activities.startSingleWithTitleActivity(c, 30));
        waitFor(() -> text(f, R.id.tv_follow_sp).equals("关注商品(3)") && count(f, R.id.recyclerview) == 3);
        waitFor(() -> text(f, R.id.tv_follow_dp).equals("收藏店铺(2)"));
        assertEquals("我的关注", text(f, R.id.title_text));

        f.findViewById(R.id.tv_clear_sp).performClick();
        waitFor(() -> text(f, R.id.tv_follow_sp).equals("关注商品(0)"));
        assertEquals(0, count(f, R.id.recyclerview));
        assertEquals(View.GONE, f.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void bidsListOpensTheOrderOrTheGoods() {
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, 36));
        ViewPager pager = a.findViewById(R.id.vp_content);
        assertEquals("商家委托", pager.getAdapter().getPageTitle(0));
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        for (int i = 0; i < 2; i++) {
            Intent row = tapRow(list, i);
            if (row.getIntExtra("type", 0) == 38) {
                assertEquals(9002, row.getIntExtra("type_id", 0));
            } else {
                assertEquals(43, row.getIntExtra("type", 0));
                assertEquals(101, row.getIntExtra("type_id", 0));
            }
        }
    }

    @Test
    public void buybackRecordsShowTheirTotals() {
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, 41));
        waitFor(() -> count(a, R.id.list_huigou) == 2);
        assertEquals("回购记录", text(a, R.id.title_text));
        assertTrue(text(a, R.id.tv_hg_money).startsWith("¥2380"));
        assertEquals("2", text(a, R.id.tv_hg_num));

        Intent row = tapRow(a.findViewById(R.id.list_huigou), 0);
        assertEquals(43, row.getIntExtra("type", 0));
    }

    @Test
    public void zoneListShowsItsTabsAndTheLiveWindow() {
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, "6", "尊享拍", 61));
        waitFor(() -> count(a, R.id.classify_vipfuli) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.rl_title_bar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vipfuli_bj_a).getVisibility());
        assertEquals("尊享拍", text(a, R.id.vipfuli_name_a));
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
        backend.revoke("13800000001");
        follow.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.goods_sc).getVisibility());

        login();
        follow.performClick();
        waitFor(() -> a.findViewById(R.id.goods_sca).getVisibility() == View.VISIBLE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.goods_sc).getVisibility());

        follow.performClick();
        waitFor(() -> a.findViewById(R.id.goods_sc).getVisibility() == View.VISIBLE);
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagingEndsOnAnEmptyPageAndATabStartsAfresh() throws Exception {
        SingeFragmentWithTitleActivity a = open(c -> Activities.startSingleWithTitleActivity(c, "6", "尊享拍", 61));
        waitFor(() -> count(a, R.id.classify_vipfuli) == 1);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        Field noMore = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        listener.setAccessible(true);
        noMore.setAccessible(true);

        // Pulling up asks for page 2, which the stand-in answers empty.
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        waitFor(() -> {
            try {
                return noMore.getBoolean(refresh);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(1, count(a, R.id.classify_vipfuli));

        a.findViewById(R.id.vipfuli_dp).performClick();
        assertFalse(noMore.getBoolean(refresh));
    }
}
