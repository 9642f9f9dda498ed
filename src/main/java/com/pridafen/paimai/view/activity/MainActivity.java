/*
 * The main screen. It first covers the content area with WelcomeFragment, and once startApp is
 * called it swaps to a four-tab ViewPager (main, market, trade, mine) kept in step with a
 * BottomTab bar. TAB_ARR holds the tab ids in pager order, and getPosByView maps an id back to its
 * position. startApp also fetches system config: it saves agreement links, the service phone and
 * the guide value, and shows a non-cancelable update prompt when the server's build number is
 * higher than the installed versionCode. EventBus events and shopApp switch the shown page from
 * outside, and the back key needs two presses within two seconds to exit.
 */
package com.pridafen.paimai.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.pridafen.paimai.R;
import com.pridafen.paimai.event.MessageEvent;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.SpManage;
import com.pridafen.paimai.utils.StatusBarUtil;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.base.BaseActivity;
import com.pridafen.paimai.view.fragment.WelcomeFragment;
import com.pridafen.paimai.view.fragment.main.MainFragment;
import com.pridafen.paimai.view.fragment.market.MarketFragment;
import com.pridafen.paimai.view.fragment.mine.MineFragment;
import com.pridafen.paimai.view.fragment.trade.TradeMainFragment;
import com.pridafen.paimai.widgets.LingKViewPage;
import com.pridafen.paimai.widgets.tabview.BottomTab;
import com.pridafen.paimai.widgets.tabview.MainTabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BottomTab.OnTabSelectionChanged {

    /**
     * Tab ids, not positions: VIEW_MINE is 4 but sits at pager position 3. Use getPosByView to
     * turn an id into a position.
     */
    private static final int VIEW_MAIN = 0;
    private static final int VIEW_MARKET = 1;
    private static final int VIEW_TRADE = 2;
    private static final int VIEW_MINE = 4;
    private static final int[] TAB_ARR = {
            VIEW_MAIN, VIEW_MARKET, VIEW_TRADE, VIEW_MINE
    };

    private BottomTab mBottomTab;
    private LingKViewPage mViewPager;
    private WelcomeFragment mWelComeFragment;
    private MainFragment mMainFragment;
    private MarketFragment mMarketFragment;
    private TradeMainFragment mTradeFragment;
    private MineFragment mMineFragment;
    private MainPageAdapter mPageAdapter;
    private List<View> tabs = new ArrayList<View>();
    private int mCurView = VIEW_MAIN;
    private int mCurViewPos = 0;


    @Override
    protected void initView() {
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.MyBaseTheme_NoActionBar);
        StatusBarUtil.HideSystemStatusBar(this);
        setContentView(R.layout.activity_main);

        mWelComeFragment = WelcomeFragment.newInstance();

        // commitAllowingStateLoss lets this transaction go through even if the activity state has
        // already been saved, at the cost of losing it on a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mWelComeFragment).commitAllowingStateLoss();


        mBottomTab = (BottomTab) findViewById(R.id.bt_main);
        mViewPager = (LingKViewPage) findViewById(R.id.viewpage);
        mViewPager.setmNoFocus(true);

        // Keeps up to four pages on each side of the current one. With four tabs that covers every
        // page, so none is torn down when the user swipes between them.
        mViewPager.setOffscreenPageLimit(TAB_ARR.length);

        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // getSystemConfig() compares this against the server's build_number to decide whether to
        // prompt for an update.
        versionCode = info.versionCode;
    }

    @Override
    protected void initData() {
        // Registration here is paired with unregister in onDestroy. Otherwise the bus would keep
        // delivering events to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Events arriving while the activity is finishing are dropped, so the pager isn't touched
        // during teardown.
        if (isFinishing()) {
            return;
        }
        switch (messageEvent.what) {
            // TYPE_MAIN_TRADE_SIMULATION moves to pager position 2 (trade). GO_MAIN moves back to
            // position 0 (main).
            case MessageEvent.TYPE_MAIN_TRADE_SIMULATION:
                mViewPager.setCurrentItem(2);
                // The pager and the tab bar are both moved, so the highlighted tab matches the
                // page shown.
                mBottomTab.setSelectItem(2);
                break;
            case MessageEvent.GO_MAIN:
                mViewPager.setCurrentItem(0);
                mBottomTab.setSelectItem(0);
                break;
            default:
                break;
        }
    }


    /**
     * Removes the welcome fragment if it was added, then builds the pager. The tab views are
     * created in TAB_ARR order, so tab index i always matches pager position i.
     */
    public void startApp() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != mWelComeFragment && mWelComeFragment.isAdded()) {
            transaction.remove(mWelComeFragment);
        }
        transaction.commitAllowingStateLoss();

        mPageAdapter = new MainPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        tabs.clear();
        tabs = new ArrayList<View>();
        for (int i = 0; i < TAB_ARR.length; i++) {
            switch (TAB_ARR[i]) {
                case VIEW_MAIN://首页

                    MainTabView tabMaintab = new MainTabView(this);
                    tabMaintab.setStateDrawable(R.drawable.homeh, R.drawable.home);
                    tabMaintab.setTabName(R.string.str_main);
                    tabMaintab.setTabNameColor(R.color.color_main_tab);
                    tabs.add(tabMaintab);
                    break;
                case VIEW_MARKET://行情
                    MainTabView tabMarket = new MainTabView(this);
                    tabMarket.setStateDrawable(R.drawable.optionalh, R.drawable.optional);
                    tabMarket.setTabName(R.string.str_market);
                    tabMarket.setTabNameColor(R.color.color_main_tab);
                    tabs.add(tabMarket);
                    break;
                case VIEW_TRADE://交易

                    MainTabView tabTrade = new MainTabView(this);
                    tabTrade.setStateDrawable(R.drawable.transactionh, R.drawable.transaction);
                    tabTrade.setTabName(R.string.str_trade);
                    tabTrade.setTabNameColor(R.color.color_main_tab);
                    tabs.add(tabTrade);
                    break;
                case VIEW_MINE://我的

                    MainTabView tabMine = new MainTabView(this);
                    tabMine.setStateDrawable(R.drawable.wodeh, R.drawable.wode);
                    tabMine.setTabName(R.string.str_mine);
                    tabMine.setTabNameColor(R.color.color_main_tab);
                    tabs.add(tabMine);
                    break;
                default:
                    break;
            }
        }
        mBottomTab.setViewPager(mViewPager, tabs);
        mBottomTab.setTabSelectionListener(this);
        mCurView = VIEW_MAIN;
        mCurViewPos = 0;
        // VIEW_MAIN maps to position 0, so the app starts on the main page. The config fetch runs
        // only after the pager is ready.
        int pos = getPosByView(mCurView);
        mViewPager.setCurrentItem(pos);
        mBottomTab.setSelectItem(pos);
        getSystemConfig();
    }


    private String mSavePath;
    private int mProgress;
    private Dialog mDownloadDialog;

    private int versionCode;

    /**
     * Expected response: {data: {contracts: {...}, service_tel, newUserGuide, newest_app:
     * {version, build_number, down_url, details}}}. Each nested object is read as a string and
     * parsed again. If any key is missing, getString or getInt throws, the catch prints the trace,
     * and nothing after that read happens. For example, a missing newest_app leaves the links
     * stored but shows no update prompt.
     */
    public void getSystemConfig() {
        Api.systemPush(mContext, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) {
                    return;
                }

            }

            @Override
            public void onSuccess(String data) {
                try {
                    if (isFinishing()) {
                        return;
                    }
                    // isFinishing is checked first so that no prompt is built for an activity that
                    // is closing.
                    JSONObject jsonObject = new JSONObject(data);
                    String data1 = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data1);
                    String contracts = jsonObject1.getString("contracts");
                    String service_tel = jsonObject1.getString("service_tel");
                    //新手教程
                    String newUserGuide = jsonObject1.getString("newUserGuide");
                    JSONObject object = new JSONObject(contracts);
                    String yinsi = object.getString("yinsi");//隐私政策
                    String fuwu = object.getString("fuwu");//服务协议
                    String guize = object.getString("guize");//规则
                    String baozhengjin=object.getString("baozhengjin");//保证金协议
                    String hetong=object.getString("hetong");//交易合同
                    String xianzhi=object.getString("xianzhi");//限制协议
                    String zhiliang=object.getString("zhiliang");//质量承诺
                    // All seven contract values are read before anything is stored, so a missing
                    // contract key stores none of them.
                    SPUtils.put("newUserGuide", newUserGuide);//新手教程
                    SpManage.getInstance().putKefu(service_tel);
                    SpManage.getInstance().putYishi(yinsi);
                    SpManage.getInstance().putFuwu(fuwu);
                    SpManage.getInstance().putGuizhe(guize);
                    SpManage.getInstance().putBaozhengjin(baozhengjin);
                    SpManage.getInstance().putHetong(hetong);
                    SpManage.getInstance().putXianzhi(xianzhi);
                    SpManage.getInstance().putZhiliang(zhiliang);
                    String newest_app = jsonObject1.getString("newest_app");
                    JSONObject jsonObject2 = new JSONObject(newest_app);
                    jsonObject2.getString("version");
                    int build_number = jsonObject2.getInt("build_number");//new versioncode
                    String down_url = jsonObject2.getString("down_url");
                    String details = jsonObject2.getString("details");
                    // Example: with an installed versionCode of 10, a build_number of 12 shows the
                    // prompt, while 10 or lower shows nothing.
                    if (versionCode < build_number) {
                        LkAlertDIalog dialog = new LkAlertDIalog(mContext);
                        // The dialog cannot be dismissed with back, and its cancel button is
                        // hidden, so confirm is the only action. Confirm opens down_url in an
                        // ACTION_VIEW activity and leaves the dialog showing.
                        dialog.setCancelable(false);
                        dialog.setContentText(details, Gravity.CENTER)
                                .setTitleText("版本更新")
                                .showConfirm(true)
                                .setConfirmText("立即更新")
                                .showCancel(false)
                                .setCancelText("不更新")
                                .setConfirmListener(new LkAlertDIalog.ConfirmListener() {
                                    @Override
                                    public void confirm() {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(down_url);
                                        intent.setData(content_url);
                                        MainActivity.this.startActivity(intent);
                                    }
                                })
                                .setCancelListener(new LkAlertDIalog.CancelListener() {
                                    @Override
                                    public void cancel() {

                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg, String body) {
                if (isFinishing()) {
                    return;
                }

                // On failure, a short message is shown built from the server msg and the fallback
                // text.
                T.showShortIfEmpty(msg, "获取数据失败");

            }
        });
    }

    /**
     * Jumps to the trade page and resets it through qchu. i of 1 or 2 is passed on to getCk, and
     * any other value skips that call. The TAB_ARR check confirms that the trade id sits at
     * position 2, so VIEW_TRADE can be used directly as the pager position.
     */
    public void shopApp(int i) {
        if (TAB_ARR[VIEW_TRADE] == VIEW_TRADE) {

            // The trade fragment exists only after the adapter has created it. Until then the call
            // does nothing at all, not even switching pages.
            if (mTradeFragment != null) {
                mTradeFragment.qchu();
                if (i == 1) {
                    mTradeFragment.getCk(1);
                } else if (i == 2) {
                    mTradeFragment.getCk(2);
                }
                mViewPager.setCurrentItem(VIEW_TRADE);
                mBottomTab.setSelectItem(VIEW_TRADE);

            }
        }
    }

    @Override
    public void onTabSelectionChanged(int tabIndex, int clickIndex, boolean flag) {
        // clickIndex is a pager position, looked up in TAB_ARR to get the tab id. Each fragment is
        // refreshed only if the adapter has already created it.
        if (TAB_ARR[clickIndex] == VIEW_MINE) {
            if (mMineFragment != null) {
                mMineFragment.getUserInfo();
            }
        }

        if (TAB_ARR[clickIndex] == VIEW_MAIN) {
            if (mMainFragment != null) {
                mMainFragment.qchu();
            }
        }

        if (TAB_ARR[clickIndex] == VIEW_MARKET) {
            if (mMarketFragment != null) {
                mMarketFragment.updateList();
            }
        }

        if (TAB_ARR[clickIndex] == VIEW_TRADE) {
            if (mTradeFragment != null) {
                mTradeFragment.qchu();
            }
        }

    }


    /**
     * Scans from the last position down and stops at position 1, because position 0 is the
     * fallback. Example: VIEW_MARKET (1) moves i from 3 to 2 to 1, matches, and returns 1.
     * VIEW_MAIN or an unknown id runs the loop down to 0 and returns 0.
     */
    private int getPosByView(int view) {
        int i = TAB_ARR.length - 1;
        while (i > 0 && TAB_ARR[i] != view) i--;
        if (i > 0)
            return i;
        return 0;
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            long secondTime = System.currentTimeMillis();
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Example: a press at time t shows the hint and records t. A second press at
                // t+1500 finishes the activity, while one at t+2500 shows the hint again and
                // restarts the window.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Creates each tab's fragment once and keeps it in the activity fields, so shopApp,
     * onTabSelectionChanged and the other callers reach the same instance the pager shows.
     */
    private class MainPageAdapter extends FragmentStatePagerAdapter {

        private FragmentManager mFragmentManager;

        public MainPageAdapter(FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= TAB_ARR.length)
                return null;

            int tab = TAB_ARR[position];
            if (tab == VIEW_MAIN) {
                if (mMainFragment == null) {
                    mMainFragment = new MainFragment();
                } else {

                    // When the pager asks again for a cached fragment that is still attached, it
                    // is removed in its own transaction first, so the pager can add the same
                    // instance back.
                    if (mMainFragment.isAdded()) {
                        mFragmentManager.beginTransaction().remove(mMainFragment).commitAllowingStateLoss();
                    }
                }
                return mMainFragment;
            }

            if (tab == VIEW_MARKET) {
                if (mMarketFragment == null) {
                    mMarketFragment = new MarketFragment();
                } else {

                    if (mMarketFragment.isAdded()) {
                        mFragmentManager.beginTransaction().remove(mMarketFragment).commitAllowingStateLoss();
                    }
                }
                return mMarketFragment;
            }

            if (tab == VIEW_TRADE) {
                if (mTradeFragment == null) {
                    mTradeFragment = new TradeMainFragment();
                } else {
                    if (mTradeFragment.isAdded()) {
                        mFragmentManager.beginTransaction().remove(mTradeFragment).commitAllowingStateLoss();
                    }
                }
                return mTradeFragment;
            }

            if (tab == VIEW_MINE) {
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                } else {
                    if (mMineFragment.isAdded()) {
                        mFragmentManager.beginTransaction().remove(mMineFragment).commitAllowingStateLoss();
                    }
                }
                return mMineFragment;
            }

            return null;
        }

        @Override
        public int getCount() {
            // One page per TAB_ARR entry, which is four pages.
            return TAB_ARR.length;
        }
    }
}
