/*
 * Builds the home screen as one RecyclerView that vlayout splits into five stacked sections: a
 * sticky search bar, a top image carousel, a four-column module grid, an activity section (a
 * second carousel, shortcut tiles and an embedded web page) and a two-column goods grid. The
 * carousels and the module grid share one banner request in getbanner, which an empty section
 * starts from its own bind; the answer refills topBanners, activityBanners and stockIndexList and
 * then notifies the three adapters so they rebind. The goods list grows page by page through
 * loadGoodsPage, driven by the page field, initData, pull-to-refresh, load-more and qchu, and each
 * success appends to noticeList before notifying adapter_linear. Each time the fragment resumes it
 * also asks for the live room status and shows or hides a floating player in fl_first.
 */
package com.pridafen.paimai.view.fragment.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.pridafen.paimai.R;
import com.pridafen.paimai.toolkit.http.Server;
import com.pridafen.paimai.bean.Banners;
import com.pridafen.paimai.bean.Modules;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.liveutils.ShowXuanFu;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.GlideImageLoader;
import com.pridafen.paimai.utils.RoundImage;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.activity.MainActivity;
import com.pridafen.paimai.view.base.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面-首页（Vlayout布局）
 */
public class MainFragment extends BaseFragment {

    /**
     * These flags decide which sections are added. getbanner and loadGoodsPage call
     * notifyDataSetChanged on adapter_skill, adapter_grid_middle, adapter_grid_head and
     * adapter_linear without a null check. A section that is not added leaves its field null, so
     * BANNER_LAYOUT, GRID_LAYOUT and LINEAR_LAYOUT have to stay true while those calls remain.
     * BANNER_LAYOUT gates both banner sections.
     */
    private static final boolean TITLE_LAYOUT = true;
    private static final boolean GRID_LAYOUT  = true;
    private static final boolean LINEAR_LAYOUT  = true;
    /**
     * Gates the sticky search bar. adapter_search gets no notify calls in this class, so turning
     * this off only drops that row.
     */
    private static final boolean  STICKY_LAYOUT = true ;
  private static final boolean  BANNER_LAYOUT = true ;
    /**
     * Pull-to-refresh container around the list; loadGoodsPage also marks it as having no more
     * data when a page comes back empty.
     */
    RefreshLayout refreshLayout;
    /**
     * Rows of the two-column goods grid, kept in server order. Each successful page is appended to
     * it, and only pull-to-refresh or qchu clears it. adapter_linear reads its size live as the
     * item count.
     */
    private ArrayList<NoticeVo> noticeList = new ArrayList<>();
    /**
     * Images and actions for the activity-section carousel, rebuilt from activity_rows by each
     * successful getbanner; it stays empty when the server sends an empty object there.
     */
    private List<Banners> activityBanners = new ArrayList<>();
    /**
     * Top carousel entries, rebuilt from banners by each successful getbanner. The click handler
     * indexes this list by carousel position, so its order has to match the image list built from
     * it.
     */
    private List<Banners> topBanners = new ArrayList<>();
    /**
     * Entries for the four-column module grid, rebuilt from modules by getbanner; while it is
     * empty the grid shows eight placeholder cells.
     */
    private List<Modules> stockIndexList = new ArrayList<>();
    /**
     * One-based page number sent with the goods request. Refresh and qchu reset it to 1, load-more
     * raises it before asking, and a failed request above page 1 lowers it again, so these paths
     * never take it below 1.
     */
    private int page = 1;
    /**
     * Set to 1 after a bind found its section list empty and asked for banner data, and back to 0
     * when that request fails. getbanner sends a request only while it is 0.
     */
    int bannerAsked = 0;
    /**
     * Adapter of the top carousel section; getbanner and updateBanner call notifyDataSetChanged on
     * it to rebind with the current topBanners.
     */
    private SubAdapter adapter_skill;
    /**
     * Adapter of the activity section (second carousel, shortcut tiles and notice web page);
     * getbanner and updateNotices notify it.
     */
    private SubAdapter adapter_grid_middle;
    /**
     * Adapter of the module grid; getbanner and updateStockIndex notify it.
     */
    private SubAdapter adapter_grid_head;
    /**
     * Adapter of the goods grid; it is notified after each page is appended and after the list is
     * cleared for a reload.
     */
    private SubAdapter adapter_linear;
    /**
     * Adapter of the sticky search bar; it is only created here, with a fixed height passed
     * through its layout params.
     */
    private SubAdapter adapter_search;
    /**
     * Container for the floating live window; getShowXF sets its visibility and showLiveWindow
     * places the player inside it.
     */
    private FrameLayout fl_first;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tada, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.main_view) ;
         fl_first = (FrameLayout) v.findViewById(R.id.fl_first);
        fl_first.setFocusable(true);
        // The vlayout manager places each sub-adapter's items with that adapter's own
        // LayoutHelper, so the sections appear top to bottom in the order the adapters are added
        // below.
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);


        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Allows up to ten recycled holders of view type 0 in a pool that belongs to this list
        // alone.
        viewPool.setMaxRecycledViews(0,10);
        recyclerView.setRecycledViewPool(viewPool);
        // With false, DelegateAdapter does not treat item types as shared between sub-adapters, so
        // a holder made by one section is not reused by another.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        refreshLayout =  v.findViewById(R.id.refreshLayout);
        //下拉刷新、加载更多的设置，刷新和加载时禁止操作内容
        refreshLayout.setEnableOverScrollDrag(false);
        // Over-scroll effects and automatic load-more are off, so more goods load only when the
        // user pulls up at the end. The content is blocked while a refresh or load runs, which
        // keeps taps off rows that are being replaced.
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // loadGoodsPage appends to noticeList. Without this clear, the fresh page 1 rows
                // would be added after the old ones.
                if (noticeList.size()>0){
                    noticeList.clear();
                    adapter_linear.notifyDataSetChanged();
                }
                page = 1;
                // Page 1 is asked for again; the new rows arrive through the success callback of
                // loadGoodsPage.
                loadGoodsPage();
                // The refresh header closes after a fixed 1000 ms and not when the request ends,
                // so a slow response can arrive after the header has gone.
                refreshLayout.finishRefresh(1000);
            }
        });

        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request because loadGoodsPage reads it when building
                // the call, and put back if the request fails.
                page += 1;
                loadGoodsPage();

                // The footer closes at once; the new rows show up later, when the callback
                // notifies adapter_linear.
                refreshLayout.finishLoadMore(0);
            }
        });

        // Sub-adapters in display order. They are handed to the DelegateAdapter once all five are
        // built.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        /**--------ROW 2------Search--**/
        StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
        // The sticky helper pins this one-item row to the top once the list scrolls there. Its
        // height is fixed at 50 dp, which dip2px converts to pixels.
        if (STICKY_LAYOUT)
           adapters.add(adapter_search = new SubAdapter(mContext, stickyLayoutHelper, 1
                    , new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dip2px(50))) {

                @Override
                public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false));
                }

                @Override
                public void onBindViewHolder(MainViewHolder holder, int position) {
                    // The base bind applies a copy of the fixed-height layout params given to the
                    // constructor.
                    super.onBindViewHolder(holder, position);
                    LinearLayout title_right_icon=  holder.itemView.findViewById(R.id.title_right_icon);
                    title_right_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activities.startSingleWithTitleActivity(mContext, 16);
                        }
                    });

                }

            });
        /**--------ROW 3-----轮播-----1---*/
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // Single-item section whose one item is the top carousel view.
        if (BANNER_LAYOUT)
            adapters.add(adapter_skill = new SubAdapter(mContext, singleLayoutHelper, 1) {
                @Override
                public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.banner_viewpager, parent, false));
                }

                @Override
                public void onBindViewHolder(MainViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    Banner topBanner = holder.itemView.findViewById(R.id.banner);
                    // Clips the carousel to a rectangle whose corners are rounded by 25 pixels
                    // (setRoundRect takes pixels, not dp). The rectangle is recomputed from the
                    // view's current size whenever the outline is asked for.
                    topBanner.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 25.0f);
                        }
                    });
                    // The outline alone does not clip the view; clipping to it has to be switched
                    // on here.
                    topBanner.setClipToOutline(true);
                    //轮播图
                    if (topBanners.size() == 0) {
                        // getbanner runs before bannerAsked is set, so this call still sees the
                        // value left by an earlier bind or a failed request. Setting bannerAsked to
                        // 1 afterwards keeps the other empty sections from starting a second
                        // request.
                        getbanner();
                        bannerAsked = 1;
                    } else {
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < topBanners.size(); i++) {
                            String image = topBanners.get(i).getImage();
                            list.add(image);
                        }
                        // The image list is rebuilt from topBanners on each bind, so a rebind after
                        // getbanner shows the new set.
                        topBanner.setImages(list)
                                //设置图片加载器
                                .setImageLoader(new GlideImageLoader())
                                //开始调用
                                .start();
                        // The listener is replaced on every bind and reads topBanners at click
                        // time, so the clicked position indexes the same list the images were
                        // built from, in the same order.
                        topBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                //按action_type跳转
                                int action_type = topBanners.get(position).getAction_type();
                                String action_value = topBanners.get(position).getAction_value();
                                String bannerName = topBanners.get(position).getName();

                                // Routing by action_type: 0 does nothing, 1 opens action_value as
                                // a web page, 2 to 6 pass action_value to Activities with
                                // different screen codes (3 and 4 also pass the type), and 7
                                // treats action_value as a keyword. Any other type does nothing.
                                if(action_type == 0){
                                    return;
                                }else if(action_type == 1){
                                    Activities.startH5(mContext,action_value,bannerName,"2");
                                }else if(action_type == 2){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,bannerName,50);
                                }else if(action_type == 3){
                                    Activities.startSingleWithTitleActivity(mContext,action_type,action_value,bannerName,43);
                                }else if(action_type == 4){
                                    Activities.startSingleWithTitleActivity(mContext,action_type,action_value,bannerName,43);
                                }else if(action_type == 5){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,bannerName,53);
                                }else if(action_type == 6){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,bannerName,54);
                                }else if(action_type == 7){
                                    // For type 7 the keyword picks a fixed target, and an unknown
                                    // keyword does nothing. The two shop keywords cast mContext to
                                    // MainActivity, so they assume the fragment is hosted there.
                                    // The account, vip and chat targets open only when App reports
                                    // a login.
                                    if(action_value.equals("home_vip")){
                                        Activities.startSingleWithTitleActivity(mContext,"6","尊享拍",61);
                                    }else if(action_value.equals("integral_shop1")){
                                        ((MainActivity) mContext).shopApp(1);
                                    }else if(action_value.equals("integral_shop2")){
                                        ((MainActivity)mContext).shopApp(2);
                                    }else if(action_value.equals("zero_auction")){
                                        Activities.startSingleWithTitleActivity(mContext,"5","0元起拍",60);
                                    }else if(action_value.equals("one_price")){
                                        Activities.startSingleWithTitleActivity(mContext,"4","一口价",60);
                                    }else if(action_value.equals("my_account")){
                                        if (App.getInstance().isLogin(mContext)) {//用户中心
                                            Activities.startSingleWithTitleActivity(mContext,7);
                                        }
                                    }else if(action_value.equals("my_vip")){
                                        if (App.getInstance().isLogin(mContext)) {//vip卡
                                            Activities.startSingleWithTitleActivity(mContext,34);
                                        }
                                    }else if(action_value.equals("chat")){
                                        if (App.getInstance().isLogin(mContext)) {
                                            Activities.startSingleWithTitleActivity(mContext,49);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        /**--------ROW 4-----,拍出色--Grid*/
        GridLayoutHelper gridLayoutHelperhead = new GridLayoutHelper(4);
        // Four columns. With auto-expand off, a short last row keeps quarter-width cells and does
        // not stretch them: for example, 6 modules give one full row and then a row of two
        // quarter-width cells.
        gridLayoutHelperhead.setAutoExpand(false);
        if (GRID_LAYOUT)
            adapters.add(adapter_grid_head = new SubAdapter(mContext, gridLayoutHelperhead, 8) {

                @Override
                public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_strategy, parent, false));
                }

                @Override
                public int getItemCount() {
                    // 8 empty cells until the answer, then one per module it holds.
                    return stockIndexList.size() == 0 ? 8 : stockIndexList.size();
                }

                @Override
                public void onBindViewHolder(MainViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    ImageView fl_img = holder.itemView.findViewById(R.id.fl_img);
                    TextView fl_name = holder.itemView.findViewById(R.id.fl_name);
                    LinearLayout home_fra_fl = holder.itemView.findViewById(R.id.home_fra_fl);
                    // An empty module list leaves each cell's image and name as inflated and asks
                    // for the banner data. All eight placeholder cells reach this branch, and
                    // bannerAsked turns the later calls into no-ops.
                    if (stockIndexList.size() == 0) {
                        getbanner();
                        bannerAsked = 1;
                    } else {

                        // position indexes stockIndexList directly, which stays in range because
                        // getItemCount returns its size once it is non-empty.
                        final Modules itemEntity = stockIndexList.get(position);
                        final String url = itemEntity.getImage();
                        // A new GlideImageLoader is made on each bind to load the module image
                        // into the cell.
                        GlideImageLoader glideImageLoader = new GlideImageLoader();
                        glideImageLoader.displayImage(mContext, url, fl_img);
                        fl_name.setText(itemEntity.getName());
                        // Same action_type routing as the top carousel, applied to the module
                        // captured for this cell when it was bound.
                        home_fra_fl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int action_type = itemEntity.getAction_type();
                                String action_value = itemEntity.getAction_value();
                                String name = itemEntity.getName();
                                if(action_type == 0){
                                    return;
                                }else if(action_type == 1){
                                    Activities.startH5(mContext,action_value,name,"2");
                                }else if(action_type == 2){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,name,50);
                                }else if(action_type == 3){
                                    Activities.startSingleWithTitleActivity(mContext,action_type,action_value,name,43);
                                }else if(action_type == 4){
                                    Activities.startSingleWithTitleActivity(mContext,action_type,action_value,name,43);
                                }else if(action_type == 5){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,name,53);
                                }else if(action_type == 6){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,name,54);
                                }else if(action_type == 7){
                                    if(action_value.equals("home_vip")){
                                        Activities.startSingleWithTitleActivity(mContext,"6","尊享拍",61);
                                    }else if(action_value.equals("integral_shop1")){
                                        ((MainActivity) mContext).shopApp(1);
                                    }else if(action_value.equals("integral_shop2")){
                                        ((MainActivity)mContext).shopApp(2);
                                    }else if(action_value.equals("zero_auction")){
                                        Activities.startSingleWithTitleActivity(mContext,"5","0元起拍",60);
                                    }else if(action_value.equals("one_price")){
                                        Activities.startSingleWithTitleActivity(mContext,"4","一口价",60);
                                    }else if(action_value.equals("my_account")){
                                        if (App.getInstance().isLogin(mContext)) {//用户中心
                                            Activities.startSingleWithTitleActivity(mContext,7);
                                        }
                                    }else if(action_value.equals("my_vip")){
                                        if (App.getInstance().isLogin(mContext)) {//vip卡
                                            Activities.startSingleWithTitleActivity(mContext,34);
                                        }
                                    }else if(action_value.equals("chat")){
                                        if (App.getInstance().isLogin(mContext)) {
                                            Activities.startSingleWithTitleActivity(mContext,49);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        /**ROW 5---single-webView---*/
        SingleLayoutHelper singleLayoutHelper_m = new SingleLayoutHelper();
        // Second single-item section, gated by the same flag as the top carousel. Its one item
        // holds the activity carousel, four shortcut tiles, a link to more and the notice web
        // page.
        if (BANNER_LAYOUT)
            adapters.add(adapter_grid_middle = new SubAdapter(mContext, singleLayoutHelper_m, 1) {
                @Override
                public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.act_item, parent, false));
                }

                @Override
                public void onBindViewHolder(MainViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);
                    Banner banner_ac = holder.itemView.findViewById(R.id.banner_a);
                    LinearLayout m_flp =   holder.itemView.findViewById(R.id.m_flp);
                    LinearLayout m_gxp =   holder.itemView.findViewById(R.id.m_gxp);
                    LinearLayout m_qp  =   holder.itemView.findViewById(R.id.m_qp);
                    LinearLayout m_ykj =   holder.itemView.findViewById(R.id.m_ykj);
                    LinearLayout ll_more =   holder.itemView.findViewById(R.id.ll_more);
                    WebView ys_web     =   holder.itemView.findViewById(R.id.ys_web);

                    // Same 25-pixel rounded clipping as the top carousel.
                    banner_ac.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 25.0f);
                        }
                    });
                    banner_ac.setClipToOutline(true);
                    //轮播图
                    final List<String> list = new ArrayList<>();
                    // When activity_rows came back empty, this branch is taken on every later bind
                    // but sends nothing, because bannerAsked stays 1 after a success. The carousel
                    // is then left without images while the tiles and web page below still bind.
                    if (activityBanners.size() == 0) {
                        getbanner();
                        bannerAsked = 1;
                    } else {
                        for (int i = 0; i < activityBanners.size(); i++) {
                            String image = activityBanners.get(i).getImage();
                            list.add(image);
                        }
                        banner_ac.setImages(list)
                                //设置图片加载器
                                .setImageLoader(new GlideImageLoader())
                                //开始调用
                                .start();
                        // The listener is replaced on every bind and indexes activityBanners by
                        // the clicked image's position, which matches because the image list was
                        // filled from that list in order.
                        banner_ac.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                //按action_type跳转
                                int action_type = activityBanners.get(position).getAction_type();
                                String action_value = activityBanners.get(position).getAction_value();
                                String name = activityBanners.get(position).getName();
                                // Same action_type mapping as the top banner, read from
                                // activityBanners at click time.
                                if(action_type == 0){
                                    return;
                                }else if(action_type == 1){
                                    Activities.startH5(mContext,action_value,name,"2");
                                }else if(action_type == 2){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,name,50);
                                }else if(action_type == 3){
                                    Activities.startSingleWithTitleActivity(mContext,action_type,action_value,name,43);
                                }else if(action_type == 4){
                                    Activities.startSingleWithTitleActivity(mContext,action_type,action_value,name,43);
                                }else if(action_type == 5){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,name,53);
                                }else if(action_type == 6){
                                    Activities.startSingleWithTitleActivity(mContext,action_value,name,54);
                                }else if(action_type == 7){
                                    if(action_value.equals("home_vip")){
                                        Activities.startSingleWithTitleActivity(mContext,"6","尊享拍",61);
                                    }else if(action_value.equals("integral_shop1")){
                                        ((MainActivity) mContext).shopApp(1);
                                    }else if(action_value.equals("integral_shop2")){
                                        ((MainActivity)mContext).shopApp(2);
                                    }else if(action_value.equals("zero_auction")){
                                        Activities.startSingleWithTitleActivity(mContext,"5","0元起拍",60);
                                    }else if(action_value.equals("one_price")){
                                        Activities.startSingleWithTitleActivity(mContext,"4","一口价",60);
                                    }else if(action_value.equals("my_account")){
                                        if (App.getInstance().isLogin(mContext)) {//用户中心
                                            Activities.startSingleWithTitleActivity(mContext,7);
                                        }
                                    }else if(action_value.equals("my_vip")){
                                        if (App.getInstance().isLogin(mContext)) {//vip卡
                                            Activities.startSingleWithTitleActivity(mContext,34);
                                        }
                                    }else if(action_value.equals("chat")){
                                        if (App.getInstance().isLogin(mContext)) {
                                            Activities.startSingleWithTitleActivity(mContext,49);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    // The link and the four tiles below all open the same kind of screen with code
                    // 61 and differ only by the first string argument and the title. They are set
                    // on every bind, whether or not the carousel has data.
                    ll_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activities.startSingleWithTitleActivity(mContext,"9","排队寄拍区",61);
                        }
                    });

                    m_flp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activities.startSingleWithTitleActivity(mContext,"4","新人拍",61);
                        }
                    });
                    m_gxp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activities.startSingleWithTitleActivity(mContext,"7","福利拍",61);
                        }
                    });
                    m_qp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activities.startSingleWithTitleActivity(mContext,"6","尊享拍",61);
                        }
                    });
                    m_ykj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activities.startSingleWithTitleActivity(mContext,"5","贵宝拍",61);
                        }
                    });
                    //----------------------H5公告页面--------------------------
                    final String uniqueId = String.valueOf(SPUtils.get("pref_imei", ""));
                    WebSettings webSettings = ys_web.getSettings();
                    // loadUrl runs on every bind of this section, so each notifyDataSetChanged on
                    // adapter_grid_middle (from getbanner or updateNotices) reloads the notice
                    // page.
                    ys_web.loadUrl(Server.getApi("https://api.auction.example/") + "home/notice?unique_id=" + uniqueId);
                    //对webView的设置
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setAppCacheEnabled(false);
                    webSettings.setDatabaseEnabled(false);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // Returning true consumes the long press, so the page shows no text selection
                    // or context menu.
                    ys_web.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                    // Every link followed from the notice page loads inside this same WebView;
                    // returning true tells the WebView that the navigation was handled here.
                    ys_web.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                view.loadUrl(request.getUrl().toString());
                            } else {
                                view.loadUrl(request.toString());
                            }
                            return true;
                        }
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);

                        }
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Only logs that the page finished; nothing else reacts to the load
                            // ending.
                            Logger.d("----------onPageFinished ");
                        }
                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            super.onReceivedHttpError(view, request, errorResponse);
                            errorResponse.getStatusCode();
                        }
                        @Override
                        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                            //证书错误时不继续加载
                            super.onReceivedSslError(view, handler, error);
                        }
                    });
                    //------------------------------------------------------------
                }
            });
        /**--------ROW 6---gridLayout-------**/
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        // Two columns with auto-expand off, so an odd last item keeps half width: for example, 5
        // goods fill two rows and leave one half-width cell on the third.
        gridLayoutHelper.setAutoExpand(false);
        if (LINEAR_LAYOUT)
            adapters.add(adapter_linear = new SubAdapter(mContext, gridLayoutHelper, noticeList.size()) {
                @Override
                public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.faddish_itme_a, parent, false));
                }
                @Override
                public int getItemCount() {
                    return noticeList.size();
                }
                @Override
                public void onBindViewHolder(MainViewHolder holder, final int position) {
                    super.onBindViewHolder(holder, position);
                    RoundImage faddish_img = holder.itemView.findViewById(R.id.faddish_img);
                final ImageView faddish_xjdrawable = holder.itemView.findViewById(R.id.faddish_xj);
              final TextView faddish_name = holder.itemView.findViewById(R.id.faddish_name);
                final TextView faddish_money = holder.itemView.findViewById(R.id.faddish_money);
                 final TextView faddish_shijia = holder.itemView.findViewById(R.id.faddish_shijia);
                final TextView faddish_renshu = holder.itemView.findViewById(R.id.faddish_renshu);
                 LinearLayout faddish_ll = holder.itemView.findViewById(R.id.faddish_ll);
                ImageView faddish_mjdrawable = holder.itemView.findViewById(R.id.faddish_lp);
                ImageView faddish_cjdrawable = holder.itemView.findViewById(R.id.faddish_jp);
                TextView faddish_kpz = holder.itemView.findViewById(R.id.faddish_pmz);
                final TextView duihuan = holder.itemView.findViewById(R.id.duihuan);
                ImageView faddish_ykjdrawable = holder.itemView.findViewById(R.id.faddish_ykj);
                LinearLayout yikoujia = holder.itemView.findViewById(R.id.yikoujia);
                TextView duihuan_jbp = holder.itemView.findViewById(R.id.duihuan_jbp);
                ImageView vip = holder.itemView.findViewById(R.id.vip);

                    // position indexes noticeList directly; getItemCount keeps it in range.
                    final NoticeVo vo = noticeList.get(position);

                    String url = vo.getImage();

                    GlideImageLoader glideImageLoader = new GlideImageLoader();
                    glideImageLoader.displayImage(mContext,url, faddish_img);

                    faddish_name.setText(vo.getTitle());
                    // type and status choose which badges and price labels show. Types 2 and 3
                    // carry an auction-style status and time, types 0 and 1 are points goods, and
                    // type 4 is a fixed-price item.
                    final int type = vo.getType();
                    final int status = vo.getStatus();

                    // For types 2 and 3, status 3 shows the deal-price badge, status 2 the
                    // in-progress label and status 4 the faddish_lp image, all three with the
                    // closing time. Any other status shows the start time and starting price. The
                    // ###.## format shows 1280.0 as ¥1280 and 99.456 as ¥99.46.
                    if (type == 2||type == 3){
                        duihuan_jbp.setVisibility(View.GONE);
                        duihuan.setVisibility(View.GONE);
                        yikoujia.setVisibility(View.GONE);
                        faddish_renshu.setVisibility(View.VISIBLE);
                        if (status == 3){
                            faddish_cjdrawable.setVisibility(View.VISIBLE);

                            faddish_kpz.setVisibility(View.GONE);
                            faddish_mjdrawable.setVisibility(View.GONE);
                            faddish_renshu.setText("结拍时间: "+vo.getTimeStr());
                            faddish_money.setText("成交价:");
                            DecimalFormat df= new DecimalFormat("###.##");
                            String m = df.format(vo.getPrice());
                            faddish_shijia.setText("¥"+m);
                        }else if (status == 2){
                            faddish_kpz.setVisibility(View.VISIBLE);

                            faddish_cjdrawable.setVisibility(View.GONE);
                            faddish_mjdrawable.setVisibility(View.GONE);
                            faddish_renshu.setText("结拍时间: "+vo.getTimeStr());
                            faddish_money.setText("当前价:");
                            DecimalFormat df= new DecimalFormat("###.##");
                            String m = df.format(vo.getPrice());
                            faddish_shijia.setText("¥"+m);
                        }else if (status == 4){
                            faddish_mjdrawable.setVisibility(View.VISIBLE);
                            faddish_kpz.setVisibility(View.GONE);
                            faddish_cjdrawable.setVisibility(View.GONE);
                            faddish_renshu.setText("结拍时间: "+vo.getTimeStr());
                            faddish_money.setText("当前价:");
                            DecimalFormat df = new DecimalFormat("###.##");
                            String m = df.format(vo.getPrice());
                            faddish_shijia.setText("¥" + m);
                        }else {
                            faddish_mjdrawable.setVisibility(View.GONE);
                            faddish_kpz.setVisibility(View.GONE);
                            faddish_cjdrawable.setVisibility(View.GONE);
                            faddish_renshu.setText("开拍时间: "+vo.getTimeStr());
                            faddish_money.setText("起拍价:");
                            DecimalFormat df= new DecimalFormat("###.##");
                            String m = df.format(vo.getPrice());
                            faddish_shijia.setText("¥"+m);
                        }
                    }else if (type == 0||type == 1){
                        duihuan_jbp.setVisibility(View.VISIBLE);
                        duihuan.setVisibility(View.VISIBLE);
                        faddish_cjdrawable.setVisibility(View.GONE);
                        faddish_mjdrawable.setVisibility(View.GONE);
                        faddish_ykjdrawable.setVisibility(View.GONE);
                        faddish_kpz.setVisibility(View.GONE);
                        // Both points types get the same tag text.
                        if (type == 0){
                            duihuan.setText("积分商品");
                        }else if (type == 1){
                            duihuan.setText("积分商品");
                        }

                        faddish_money.setText("积分:");
                        faddish_renshu.setVisibility(View.GONE);
                        yikoujia.setVisibility(View.GONE);
                        // Format 0 rounds to a whole number, half-even. With integral 200 and
                        // price 9.9 the cell reads 200¥10; with a price of 0 or less it reads only
                        // 200.
                        DecimalFormat ad = new DecimalFormat("0");
                        double price = vo.getPrice();
                        if (price > 0){
                            int integral = vo.getIntegral();
                            DecimalFormat jf= new DecimalFormat("0");
                            String c = jf.format(integral);
                            String m = ad.format(price);
                            faddish_shijia.setText(c+"¥"+m);
                        }else {
                            DecimalFormat jf= new DecimalFormat("0");
                            int integral = vo.getIntegral();
                            String c = jf.format(integral);
                            faddish_shijia.setText(c);
                        }
                    }else if (type == 4){
                        duihuan_jbp.setVisibility(View.GONE);
                        duihuan.setVisibility(View.GONE);
                        faddish_cjdrawable.setVisibility(View.GONE);
                        faddish_mjdrawable.setVisibility(View.GONE);
                        faddish_kpz.setVisibility(View.GONE);
                        faddish_renshu.setVisibility(View.GONE);
                        yikoujia.setVisibility(View.VISIBLE);
                        int onePriceStatus = vo.getOnePriceStatus();

                        // onePriceStatus 0 shows the faddish_ykj image and 1 hides it.
                        if (onePriceStatus == 1){
                            faddish_ykjdrawable.setVisibility(View.GONE);
                        }else if (onePriceStatus == 0){
                            faddish_ykjdrawable.setVisibility(View.VISIBLE);
                        }

                        faddish_money.setText("一口价:");

                        DecimalFormat df= new DecimalFormat("###.##");

                        faddish_shijia.setText("¥"+df.format(vo.getPrice()));
                    }

                    // is_del 1 shows the faddish_xj image, greys the price and, through the click
                    // handler below, stops the row from opening.
                    final int is_del = vo.getIs_del();
                    if (is_del == 1){
                        faddish_xjdrawable.setVisibility(View.VISIBLE);
                        faddish_shijia.setTextColor(Color.parseColor("#666666"));
                    }else {
                        faddish_xjdrawable.setVisibility(View.GONE);
                        faddish_shijia.setTextColor(Color.parseColor("#E6453D"));
                    }

                    // is_vip 1 and 2 pick the vip and svip icons; any other value hides the icon.
                    int is_vip = vo.getIs_vip();

                    if (is_vip == 1){
                        vip.setVisibility(View.VISIBLE);
                        vip.setImageResource(R.mipmap.vip);
                    }else if (is_vip == 2){
                        vip.setVisibility(View.VISIBLE);
                        vip.setImageResource(R.mipmap.svip);
                    }else {
                        vip.setVisibility(View.GONE);
                    }


                    // id, type and is_del are captured at bind time, so a click acts on the row as
                    // it was bound.
                    final int id = vo.getId();
                    faddish_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (is_del != 1){
                                Activities.startSingleWithTitleActivity(mContext,id,type,43);
                            }
                        }
                    });
                }
            });
        /**-------------------**/
        delegateAdapter.setAdapters(adapters);
        return v;
    }

    /**
     * Loads the first goods page, since page starts at 1. Banner data is not asked for here; the
     * first bind of an empty section asks for it instead.
     */
    @Override
    protected void initData() {
        loadGoodsPage();
    }



    private RecyclerView recyclerView;



    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * The live room status is checked on every resume, so the floating window follows changes to
     * the room between visits to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShowXF();
    }

    private void getShowXF() {
        // Each callback returns early when isFinishing() is true, so the views are left alone
        // then; a failure changes nothing on screen.
        Api.getLiveroom(mContext,new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()){
                    return;
                }
            }

            @Override
            public void onSuccess(String result) {

                if (isFinishing()){
                    return;
                }
                try {
                    // data is read with getString and parsed again as an object, and within it
                    // live_urls is handled the same way. A missing key throws JSONException, which
                    // is printed and otherwise ignored.
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);
                    final String live_status = jsonObject1.getString("live_status");
                    // Any status other than "online" hides the floating window. pull-rtmp is read
                    // for an online room alone, so an online response without live_urls ends in
                    // the catch and leaves the window's visibility unchanged.
                    if (live_status.equals("online")){
                        String live_urls = jsonObject1.getString("live_urls");
                        JSONObject jsonObject2 = new JSONObject(live_urls);
                        final String pullRtmpUrl = jsonObject2.getString("pull-rtmp");
                        showLiveWindow(pullRtmpUrl);
                        // The container is shown after the player has been placed in it.
                        fl_first.setVisibility(View.VISIBLE);
                    }else {
                        fl_first.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errno, String strMsg, String rawData) {
                if (isFinishing()){
                    return;
                }
            }
        });
    }

    /**
     * 悬浮窗查看
     */
    public void showLiveWindow(String pullRtmpUrl) {
        // A new ShowXuanFu is made on each call and given fl_first as the container and the pull
        // URL to play.
        ShowXuanFu showXuanFu = new ShowXuanFu();
        showXuanFu.showLiveWindow(mContext,fl_first,pullRtmpUrl);

    }

    /**
     * 清空列表并从第一页重新加载
     */
    public void qchu() {
        // Runs on the UI thread, so callers on other threads can use it. It does what
        // pull-to-refresh does, without the refresh header.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noticeList.size()>0){
                    noticeList.clear();
                    adapter_linear.notifyDataSetChanged();
                }
                page = 1;
                loadGoodsPage();
            }
        });
    }

    void getbanner() {
        // bannerAsked stops several empty sections bound in the same pass from each starting a
        // request. For example, the banner, grid and middle sections all bind with empty lists. The
        // first one calls here while bannerAsked is 0 and sends the request, then sets bannerAsked
        // to 1. The other two then find bannerAsked at 1 and return. A section the answer left
        // empty asks no more; only a failed request sets bannerAsked back to 0, which allows the
        // next bind to ask again.
        if (bannerAsked == 0) {
            Api.indexBanner(mContext,new Callback() {
                @Override
                public void onStart() {
                    if (isFinishing()){
                        return;
                    }

                }

                @Override
                public void onSuccess(String result) {
                    if (isFinishing()){
                        return;
                    }
                    // data holds three keys that are read in turn: modules, activity_rows and
                    // banners. Each list is cleared and refilled with new objects that copy only
                    // action_type, name, image and action_value. bannerAsked is left at 1 after a
                    // success.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String modulesJson = jsonObject2.getString("modules");
                        //第一个布局
                        //先清空数据
                        if (stockIndexList.size() > 0) {
                            // Cleared before parsing, so a second answer replaces the modules
                            // instead of adding to them.
                            stockIndexList.clear();
                        }
                        List<Modules> parsedModules = JSON.parseArray(modulesJson,Modules.class);
                        for (int i = 0;i<parsedModules.size();i++){
                            // Only four fields go into the new Modules; any other field the parser
                            // filled in is dropped.
                            Modules moduleCopy = new Modules();
                            Modules modules = parsedModules.get(i);
                            int action_type = modules.getAction_type();
                            String name = modules.getName();
                            String image = modules.getImage();
                            String action_value = modules.getAction_value();
                            moduleCopy.setAction_type(action_type);
                            moduleCopy.setName(name);
                            moduleCopy.setImage(image);
                            moduleCopy.setAction_value(action_value);
                            stockIndexList.add(moduleCopy);
                        }
                        //第二个布局
                        String activityRowsJson = jsonObject2.getString("activity_rows");
                        if (activityBanners.size() > 0) {
                            activityBanners.clear();
                        }
                        // activity_rows can arrive as an empty object rather than an array. Only
                        // an array is handed to parseArray, so "{}" leaves activityBanners empty.
                        if (!activityRowsJson.equals("{}")){
                            List<Banners> parsedActivityRows = JSON.parseArray(activityRowsJson,Banners.class);
                            for (int i = 0;i<parsedActivityRows.size();i++){
                                Banners bannerCopy = new Banners();
                                Banners banners = parsedActivityRows.get(i);
                                int action_type = banners.getAction_type();
                                String name = banners.getName();
                                String image = banners.getImage();
                                String action_value = banners.getAction_value();
                                bannerCopy.setAction_type(action_type);
                                bannerCopy.setName(name);
                                bannerCopy.setImage(image);
                                bannerCopy.setAction_value(action_value);
                                activityBanners.add(bannerCopy);
                            }
                        }

                        // The top carousel list is replaced in the same way, from the banners key.
                        String bannersJson = jsonObject2.getString("banners");
                        if (topBanners.size() > 0) {
                            topBanners.clear();
                        }
                        List<Banners> parsedBanners = JSON.parseArray(bannersJson,Banners.class);
                        for (int i = 0;i<parsedBanners.size();i++){
                            Banners bannerCopy = new Banners();
                            Banners banners = parsedBanners.get(i);
                            int action_type = banners.getAction_type();
                            String name = banners.getName();
                            String image = banners.getImage();
                            String action_value = banners.getAction_value();
                            bannerCopy.setAction_type(action_type);
                            bannerCopy.setName(name);
                            bannerCopy.setImage(image);
                            bannerCopy.setAction_value(action_value);
                            topBanners.add(bannerCopy);
                        }

                        // Rebinding lets each section show the new lists.
                        adapter_skill.notifyDataSetChanged();
                        adapter_grid_middle.notifyDataSetChanged();
                        adapter_grid_head.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errno, String strMsg, String rawData) {
                    if (isFinishing()){
                        return;
                    }
                    bannerAsked = 0;
                    T.showShortIfEmpty(strMsg, "获取数据失败");
                }
            });
        }
    }

    /**
     * Rebinds the top carousel from the current topBanners.
     */
    void updateBanner() {
        adapter_skill.notifyDataSetChanged();
    }

    /**
     * Rebinds the module grid from the current stockIndexList.
     */
    void updateStockIndex() {
        adapter_grid_head.notifyDataSetChanged();
    }

    /**
     * Rebinds adapter_grid_middle, the activity section, which also reloads its notice web page.
     */
    void updateNotices() {
        adapter_grid_middle.notifyDataSetChanged();
    }

    /************************第五个布局小tabItem工具数据*****************************/
    private void loadGoodsPage() {
        // Requests the goods for the current page. page is read when the call is made, so callers
        // set it first.
        Api.grailindexj(mContext,page,new Callback() {

            @Override
            public void onStart() {
                if (isFinishing()){
                    return;
                }
            }
            @Override
            public void onSuccess(String result) {
                if (isFinishing()){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data has to be an array; an object or a missing key ends in the catch.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");


                    // An empty page marks the list as having no more data; no rows are added and
                    // the adapter is not notified.
                    if (jsonArray.length() == 0){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(true);
                    }else {

                        // Each key is read with a getter that throws on a missing or mistyped
                        // value, so one bad row ends the loop in the catch.
                        for (int i = 0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            NoticeVo vo = new NoticeVo();
                            int type = jsonObject1.getInt("type");
                            int id = jsonObject1.getInt("id");
                            String title = jsonObject1.getString("title");
                            String image = jsonObject1.getString("image");
                            double price = jsonObject1.getDouble("price");
                            int integral = jsonObject1.getInt("integral");
                            int status = jsonObject1.getInt("status");
                            String timeStr = jsonObject1.getString("timeStr");
                            int is_del = jsonObject1.getInt("is_del");
                            int onePriceStatus = jsonObject1.getInt("onePriceStatus");
                            int is_vip = jsonObject1.getInt("is_vip");
                            vo.setIs_vip(is_vip);
                            vo.setType(type);
                            vo.setId(id);
                            vo.setTitle(title);
                            vo.setImage(image);
                            vo.setPrice(price);
                            vo.setIntegral(integral);
                            vo.setStatus(status);
                            vo.setTimeStr(timeStr);
                            vo.setIs_del(is_del);
                            vo.setOnePriceStatus(onePriceStatus);
                            noticeList.add(vo);
                        }

                        // One notify covers the whole page appended above.
                        adapter_linear.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errno, String strMsg, String rawData) {
                if (isFinishing()){
                    return;
                }
                // A failed later page is asked for again by the next load-more.
                if (page > 1) {
                    page -= 1;
                }
                T.showShortIfEmpty(strMsg, "获取数据失败");
            }
        });
    }
    /**************************************************************/
    private int dip2px(float dip) {
        // Converts dp to pixels by screen density and rounds half up: 50 dp at density 2.75 is
        // 137.5 + 0.5 = 138 px, and at density 3 it is 150.5, cut down to 150.
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Plain holder with no cached views; each section looks up its views by id on every bind.
     */
    static class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base for every section: it gives vlayout a fixed LayoutHelper and item count and can force
     * layout params on each item. The subclasses above override view creation and binding, and
     * some of them override the count.
     */
    static class SubAdapter extends DelegateAdapter.Adapter<MainViewHolder> {

        private LayoutHelper mLayoutHelper;
        private VirtualLayoutManager.LayoutParams mLayoutParams;
        /**
         * Item count fixed at construction; sections whose size changes override getItemCount
         * instead.
         */
        private int mCount = 0;

        Context mContext;
        /**
         * Three-argument form with no layout params, so bind leaves each item's params as they
         * were inflated.
         */
        public SubAdapter(Context context, LayoutHelper layoutHelper, int count) {
            this(context,layoutHelper, count, null);
        }

        public SubAdapter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
            mContext = context;
            mLayoutHelper = layoutHelper;
            mCount = count;
            mLayoutParams = layoutParams;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // vlayout asks for the helper to place this adapter's items; the same instance is
            // returned every time.
            return mLayoutHelper;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null; all five sections here override it with their own layout.
            return null;
        }

        /**
         * Left empty; binding in this class happens in onBindViewHolder.
         */
        @Override
        protected void onBindViewHolderWithOffset(MainViewHolder holder, int position, int offsetTotal) {
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int position) {
            // A fresh copy is made for each item, so no two item views share one params object.
            // Sections built without params keep the params from inflation.
            if (mLayoutParams != null) {
                holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every item of one adapter reports that adapter's construction count as its view
            // type.
            return mCount;
        }

        @Override
        public int getItemCount() {
            return mCount;
        }
    }
}
