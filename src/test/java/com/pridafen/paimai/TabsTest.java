/*
 * Exercises MainActivity's four tabs against StandInBackend with consent already stored, so every
 * launch skips the welcome dialog. The @Before launch keeps the ActivityController so tests can
 * pause and resume the same screen. relaunch rebuilds the activity after pointing "paimai.api" at
 * another base: either a backend of the test's own, whose data it trims through StandIn.data, or a
 * port that refuses connections. Helpers find a fragment by class, click a tab and check that the
 * pager follows, read goods ids out of an adapter's private items, and collect the texts of every
 * view with one id. Checks wait with StandIn.waitFor because answers arrive on the paused main
 * looper.
 */
package com.pridafen.paimai;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.bean.zUserinfos;
import com.pridafen.paimai.standin.StandInBackend;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.HorizontalListView;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.activity.MainActivity;
import com.pridafen.paimai.view.activity.login.LoginActivity;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;
import com.pridafen.paimai.view.fragment.main.MainFragment;
import com.pridafen.paimai.view.fragment.market.MarketFragment;
import com.pridafen.paimai.view.fragment.mine.MineFragment;
import com.pridafen.paimai.view.fragment.trade.TradeMainFragment;
import com.pridafen.paimai.widgets.CustomDialog;
import com.pridafen.paimai.widgets.tabview.BottomTab;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pridafen.paimai.StandIn.login;
import static com.pridafen.paimai.StandIn.loginScreen;
import static com.pridafen.paimai.StandIn.open;
import static com.pridafen.paimai.StandIn.text;
import static com.pridafen.paimai.StandIn.type;
import static com.pridafen.paimai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four tabs of MainActivity against the stand-in backend: each tab switch reaches its
 * fragment, the home sections and paging, the live room module, the market list, the trade
 * filter, and the mine header (logged out, after login, after a new nickname) and hotline; home
 * and trade also on shorter answers and a lost network.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Held so a test can call pause().resume() on the same activity instead of building a new one.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Points Api at the one backend for the run; tests that change data start their own
        // backend and go through relaunch instead.
        StandIn.shared();
        // The consent the welcome dialog stores, so the launch goes straight to the tabs.
        SPUtils.put("privacy_agreed", true);
        // main and activity are assigned together so pause/resume and view lookups refer to the
        // same instance.
        activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    /** Launches MainActivity again with the app's Api pointed at base. */
    private void relaunch(String base) {
        // Set before building, so the new activity's first calls go to base; the property stays
        // set for the rest of the test.
        System.setProperty("paimai.api", base);
        activity = (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    private <F extends Fragment> F fragment(Class<F> type) {
        // Searches every fragment the support manager holds; if none of that class has been added
        // yet, the AssertionError below names it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private void tab(int index) {
        ((BottomTab) activity.findViewById(R.id.bt_main)).getChildAt(index).performClick();
        // Fails when the click did not move the pager to the same index.
        assertEquals(index, ((ViewPager) activity.findViewById(R.id.viewpage)).getCurrentItem());
    }

    /** The ids of the goods a RecyclerViewAdapter holds, in order. */
    private static List<Integer> ids(RecyclerView.Adapter<?> adapter) {
        List<Integer> out = new ArrayList<>();
        // Reflection reads the adapter's private "items" list, which the adapter's own class must
        // declare and which must hold NoticeVo entries.
        for (NoticeVo vo : StandIn.<List<NoticeVo>>field(adapter, adapter.getClass(), "items")) {
            out.add(vo.getId());
        }
        return out;
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Walks the tree depth-first, root before children, so the texts come out in layout order;
        // a view with the id that is not a TextView would throw a ClassCastException.
        if (root.getId() == id) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    @Test
    public void eachTabReachesItsFragment() {
        List<Class<? extends Fragment>> screens = Arrays.asList(MainFragment.class, MarketFragment.class,
                TradeMainFragment.class, MineFragment.class);
        // Visits 1, 2 and 3, then returns to 0, so every tab, including the one shown at launch,
        // is reached by a click.
        for (int i : new int[]{1, 2, 3, 0}) {
            tab(i);
            Fragment shown = fragment(screens.get(i));
            assertTrue(shown.isResumed());
            ViewPager pager = activity.findViewById(R.id.viewpage);
            // The same instance from instantiateItem ties the fragment found in the manager to the
            // pager's position i.
            assertSame(shown, pager.getAdapter().instantiateItem(pager, i));
        }
    }

    @Test
    public void homeShowsBannersModulesGoodsAndPages() {
        View home = fragment(MainFragment.class).getView();
        RecyclerView list = home.findViewById(R.id.main_view);
        // search bar, top banner, 8 modules, activity block, then the goods.
        waitFor(() -> list.getAdapter().getItemCount() == 11 + 10 && home.findViewById(R.id.banner) != null
                && ((ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);
        // Three banners come from the seed answer.
        assertEquals(3, ((ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("尊享拍", texts(list, R.id.fl_name).get(0));

        // Page 2 holds the last 4 goods; the empty page 3 ends the paging.
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        // autoLoadMore fires the load-more path as a pull would; a count of 25 means page 2 added
        // 4 goods.
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 11 + 14);
        // Waiting for the None state lets the first load finish before the second autoLoadMore, so
        // the second starts a load of its own.
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // The classic footer's no-more-data string; when the footer title shows it, the empty page
        // 3 has ended the paging.
        String nothing = activity.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        waitFor(() -> texts(refresh.getRefreshFooter().getView(), com.scwang.smart.refresh.footer.classics.R.id.srl_classics_title).contains(nothing));
        // Still 25 rows: the empty page added nothing.
        assertEquals(11 + 14, list.getAdapter().getItemCount());
    }

    @Test
    public void homeTakesFewerModulesAndNoActivityRowsInOneAnswer() throws Exception {
        // Port 0 lets the backend pick a free port; its own data can be changed without touching
        // the shared backend.
        StandInBackend own = StandInBackend.start(0);
        try {
            JsonObject data = StandIn.data(own);
            JsonArray modules = data.getAsJsonArray("modules");
            // Removes index 4 until only the first 4 modules remain, e.g. 8 modules leave 4.
            while (modules.size() > 4) {
                modules.remove(4);
            }
            data.add("activity_rows", new JsonArray());
            relaunch(own.baseUrl());
            MainFragment home = fragment(MainFragment.class);
            RecyclerView list = home.getView().findViewById(R.id.main_view);
            // search bar, top banner, 4 modules, activity block, then the goods.
            waitFor(() -> list.getAdapter().getItemCount() == 7 + 10);
            // The empty activity rows ask for the answer no more.
            List<?> shown = StandIn.field(home, MainFragment.class, "stockIndexList");
            // The first element is kept by identity; if the empty activity rows led to another
            // request that rebuilt the list, index 0 would hold a different object after settling.
            Object first = shown.get(0);
            // Runs the looper for a second so a repeated request would have had time to answer.
            StandIn.settle(1000);
            assertSame(first, shown.get(0));
        } finally {
            // Stopped in finally so the port is freed even when a wait or an assertion fails.
            own.stop();
        }
    }

    @Test
    public void homeGetsBannersBackAfterAFailureAndATapEmptiesItsGoods() throws Exception {
        // No network at the start; once it is back, a tap on 首页 brings goods and banners.
        relaunch("http://127.0.0.1:1/");
        // Port 1 on localhost refuses connections; settling lets those failing calls end before
        // the shared backend is restored.
        StandIn.settle(1000);
        StandIn.shared();
        // Tapping the home tab while it is already current is what asks for goods and banners
        // again.
        tab(0);
        View home = fragment(MainFragment.class).getView();
        RecyclerView list = home.findViewById(R.id.main_view);
        waitFor(() -> list.getAdapter().getItemCount() == 11 + 10 && home.findViewById(R.id.banner) != null
                && ((ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter() != null);

        // Lost again: the tap empties the goods, and the list scrolls to its end.
        System.setProperty("paimai.api", "http://127.0.0.1:1/");
        // The toast count is taken before the tap, so the wait below only passes on a toast raised
        // after it.
        int toasts = ShadowToast.shownToastCount();
        tab(0);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // After scrolling to the last row and settling, only the 11 header rows remain, so the
        // failed reload left no goods behind.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.settle(300);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void marketShowsPageOneOfGoods() {
        tab(1);
        RecyclerView list = fragment(MarketFragment.class).getView().findViewById(R.id.market_list);
        // Ten goods make one page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void tradeFilterSortAndCategoryReachTheList() {
        tab(2);
        View trade = fragment(TradeMainFragment.class).getView();
        // The adapter is read once; each filter step expects this same object to be refilled.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) trade.findViewById(R.id.jf_jipai)).getAdapter();
        // The first category (字画) holds 201 (300) and 202 (520).
        waitFor(() -> ids(adapter).equals(Arrays.asList(201, 202)));

        // Sort: price high to low.
        trade.findViewById(R.id.tv_title_sx).performClick();
        // The latest popup is read again after each title click, because each click can open a new
        // window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rl_g_d).performClick();
        // The confirm button applies the chosen sort; the wait then expects 202 (520) ahead of 201
        // (300).
        popup.getContentView().findViewById(R.id.jfsc_qr).performClick();
        waitFor(() -> ids(adapter).equals(Arrays.asList(202, 201)));

        // Category: the first old_classify entry (古代) keeps only 201.
        trade.findViewById(R.id.tv_title_sx).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView categories = popup.getContentView().findViewById(R.id.jfsc_fl);
        // getView with no convertView builds row 0 from the grid's adapter, and clicking its
        // rl_item_jfsc picks that category.
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.rl_item_jfsc).performClick();
        popup.getContentView().findViewById(R.id.jfsc_qr).performClick();
        waitFor(() -> ids(adapter).equals(Arrays.asList(201)));

        // 重置 drops the category and the sort.
        trade.findViewById(R.id.tv_title_sx).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // After the reset and confirm, the order returns to 201 then 202, which shows the sort was
        // dropped along with the category.
        popup.getContentView().findViewById(R.id.jfsc_cz).performClick();
        popup.getContentView().findViewById(R.id.jfsc_qr).performClick();
        waitFor(() -> ids(adapter).equals(Arrays.asList(201, 202)));
    }

    @Test
    public void tradeTakesFewerTypesAndNoIntegralOptions() throws Exception {
        StandInBackend own = StandInBackend.start(0);
        try {
            JsonObject data = StandIn.data(own);
            // Dropping types[2] leaves the third category without a matching type.
            data.getAsJsonArray("types").remove(2);
            data.add("integral_options", new JsonArray());
            relaunch(own.baseUrl());
            tab(2);
            View trade = fragment(TradeMainFragment.class).getView();
            RecyclerView.Adapter<?> adapter = ((RecyclerView) trade.findViewById(R.id.jf_jipai)).getAdapter();
            HorizontalListView strip = trade.findViewById(R.id.jf_hlv);
            // Waits for both the list and the three-item category strip before clicking.
            waitFor(() -> ids(adapter).equals(Arrays.asList(201, 202)) && strip.getChildCount() == 3);
            // 玉石, the third category, has no third type beside it.
            strip.performItemClick(strip.getChildAt(2), 2, 2);
            // 205 and 206 are the goods the third category answers with.
            waitFor(() -> ids(adapter).equals(Arrays.asList(205, 206)));
        } finally {
            own.stop();
        }
    }

    @Test
    public void tradeCategoryStripMarksOnlyTheTappedCategory() {
        tab(2);
        HorizontalListView strip = fragment(TradeMainFragment.class).getView().findViewById(R.id.jf_hlv);
        waitFor(() -> strip.getChildCount() == 3);
        // 玉石, then back to 字画, left of it.
        for (int position : new int[]{2, 0}) {
            // Passes the index as both position and id, as a tap on that row would.
            strip.performItemClick(strip.getChildAt(position), position, position);
            // Waits for the strip's layout pass, so the next click and the checks see the redrawn
            // rows.
            waitFor(() -> !strip.isLayoutRequested());
        }
        for (int i = 0; i < 3; i++) {
            // Only row 0 shows its mark; the mark 玉石 got at index 2 must be gone again.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, strip.getChildAt(i).findViewById(R.id.img).getVisibility());
        }
    }

    @Test
    public void floatingLiveWindowKeepsOnePlayerAcrossReturns() {
        FrameLayout window = fragment(MainFragment.class).getView().findViewById(R.id.fl_first);
        // Two children appear once the live player has been added to the floating window.
        waitFor(() -> window.getChildCount() == 2);
        View player = window.getChildAt(0);
        main.pause().resume();
        // Passes only once the first child is no longer the old player or the count has moved; the
        // asserts then need exactly two children, so the resume replaced the player rather than
        // adding a second one.
        waitFor(() -> window.getChildCount() != 2 || window.getChildAt(0) != player);
        assertEquals(2, window.getChildCount());
        assertEquals(View.VISIBLE, window.getVisibility());
    }

    @Test
    public void mineShowsLoggedOutHeaderAndLoginOnADeadToken() {
        // A user left in memory with a token the server no longer knows: its 10401 answer clears
        // both, so the fans entry opens the login screen.
        App.getInstance().zUserInfos = new zUserinfos();
        SPUtils.put("token", "revoked");
        tab(3);
        View mine = fragment(MineFragment.class).getView();
        waitFor(() -> App.getInstance().zUserInfos == null);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mine_info).getVisibility());
        // The balance falls back to "0" once the user is cleared.
        assertEquals("0", ((TextView) mine.findViewById(R.id.mine_yeNum)).getText().toString());
        mine.findViewById(R.id.ll_fensi).performClick();
        // Tapping fans while logged out starts LoginActivity, read from the activity's started
        // intents.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineShowsTheUserAfterLoginAndANewNickname() {
        tab(3);
        activity.findViewById(R.id.tv_login).performClick();
        // loginScreen builds the LoginActivity from the intent the tv_login click started, fills
        // it in and submits.
        LoginActivity login = loginScreen("13800000001", "123456");
        // The login screen finishes once its login call has answered.
        waitFor(login::isFinishing);
        // Pausing and resuming makes the mine tab show the logged-in user.
        main.pause().resume();
        waitFor(() -> text(activity, R.id.mine_yqm).equals("PM1001"));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_info).getVisibility());
        assertEquals("1280.5", text(activity, R.id.mine_yeNum));
        assertEquals("800", text(activity, R.id.mine_jfNum));
        assertEquals("12", text(activity, R.id.mine_fsNum));
        // One order each to pay (9004), to ship (9005) and to receive (9006).
        for (int badge : new int[]{R.id.tv_dfk_num, R.id.tv_dfh_num, R.id.tv_dsh_num}) {
            assertEquals(View.VISIBLE, activity.findViewById(badge).getVisibility());
            assertEquals("1", text(activity, badge));
        }

        // The shared stand-in keeps the new name, so the name is only checked once changed.
        SingeFragmentWithTitleActivity fix = open(c -> Activities.startSingleWithTitleActivity(c, text(activity, R.id.mine_phone), 2));
        type(fix, R.id.set_input_newNickName, "老明");
        fix.findViewById(R.id.btn_submitChangedNickName).performClick();
        // The screen finishes once the new nickname is accepted.
        waitFor(fix::isFinishing);
        main.pause().resume();
        waitFor(() -> text(activity, R.id.mine_phone).equals("老明"));
    }

    @Test
    public void liveModuleOpensTheRoom() {
        // Stores a token directly, without the login screen.
        login("13800000001", "123456");
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // Each poll searches the home view again until a view containing 直播间 is found.
            fragment(MainFragment.class).getView().findViewsWithText(found, "直播间", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ((View) found.get(0).getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingeFragmentWithTitleActivity.class.getName(), opened.getComponent().getClassName());
        // The host is opened with type 49; 0 would mean the extra is missing.
        assertEquals(49, opened.getIntExtra("type", 0));
    }

    @Test
    public void hotlineAnswerReachesMine() {
        tab(3);
        // The hotline tap first asks for a permission.
        fragment(MineFragment.class).getView().findViewById(R.id.mine_kfrx).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants it by calling the activity's result callback directly, as the system would after
        // a grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A CustomDialog shows once the permission is granted.
        assertTrue(dialog instanceof CustomDialog && dialog.isShowing());
    }
}
