/*
 * Shows one auction item's detail page in a fragment. newInstance stores two ints in the
 * arguments, and onResume reads them back into id and value and then calls getdata on every
 * resume. getdata asks Api.GoodsDetails for the item, and its success callback parses the JSON
 * into the header texts, follow icons, price lines, countdown, recommendation grid, H5 detail page
 * (loadDetailPage) and image banner (showBanner). The parsed ids, prices, shop_id and status are
 * kept in fields that onClick reads later to open other screens. scid holds the follow state,
 * which the goods_sm click flips through Api.addToMyChoose. When a countdown ends, getdata runs
 * again so the page reloads with the newer status.
 */
package com.pridafen.paimai.view.fragment.goods;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;

import cn.finalteam.rxgalleryfinal.utils.Logger;
import cn.iwgang.countdownview.CountdownView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.CircularImage;
import com.pridafen.paimai.utils.GlideImageLoader;
import com.pridafen.paimai.utils.NoScrollWebView;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.utils.Utils;
import com.pridafen.paimai.view.RecyclerViewAdapter;
import com.pridafen.paimai.view.base.BaseFragment;
import com.pridafen.paimai.widgets.CustomDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views through onClick, and handles banner taps through OnBannerClick,
 * which opens a full-screen preview of the same image list.
 */
public class PaiMaiGoodsDetailsFragment extends BaseFragment implements View.OnClickListener, OnBannerListener {

    private TextView dprz, dpbzj, goodod_tip1, goodod_tip2, goodod_tip3, tv_kai_jie_pai, dp;
    private NoScrollWebView goodsWeb;
    /**
     * Filled from the "type_id" and "type_value" arguments in onResume and passed unchanged to
     * Api.GoodsDetails and Api.addToMyChoose; both stay 0 when the fragment has no arguments.
     */
    private int id, value;
    private Banner banner;
    private LinearLayout zsmysj, ly, lya, lyaa, ll, djs, lc, bj, gimg, sm, dptj, tl;
    private CircularImage dpimg;
    private ImageView sc, sca, dpbzjimg;
    private TextView jl, jf, fd, qpj, gz, name, dpname, sj, sja, xgj, hb, bianhao;
    private CountdownView djsj;
    private Button qd;
    /**
     * Stays null until a load returns a non-empty imgs array; showBanner and OnBannerClick both
     * read this list.
     */
    private List<String> imageUrls;
    private RecyclerView gv;
    /**
     * Created once in initView and refilled by getdata, so the RecyclerView keeps the same adapter
     * across reloads.
     */
    RecyclerViewAdapter adapter = null;
    /**
     * Reused across reloads; getdata clears it only when a new non-empty recommends array arrives.
     */
    private ArrayList<NoticeVo> noticeList = new ArrayList<>();
    int scid; // 1已经关注
    private ScrollView actSolutionSv;
    private CountdownView dbdjs;
    private RelativeLayout rr;
    /**
     * Copy of the status from the latest successful load, read by the goods_gm click; it is 0
     * before any load.
     */
    private int tmpStatus;
    /**
     * Seconds left on the countdown, as TimeUnit.SECONDS.toMillis in getdata shows.
     */
    private int down_timer;
    /**
     * -1 marks "not loaded yet" for both ids, which the goods_gm click checks; shop_id has no
     * marker and is 0 until a load sets it.
     */
    int paimaichang_id = -1, paimaichang_type = -1, shop_id;
    /**
     * Set in getdata and forwarded unchanged to the next screen by the goods_gm click.
     */
    double max_price, increase_money;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only views that initView registered with this
        // listener reach here.
        switch (v.getId()) {
            case R.id.goods_sm:
                // When isLogin returns false, nothing else happens for this click, and scid and
                // the icons are unchanged.
                if (App.getInstance().isLogin(mContext)){
                    // scid is flipped before the request and the new value is what gets sent, so 0
                    // means unfollow and 1 means follow. The icons swap only on success; a failure
                    // puts scid back and leaves the icons unchanged.
                    if (scid == 0) {
                        scid = 1;
                        Api.addToMyChoose(mContext, id, value, scid, new Callback() {
                            @Override
                            public void onStart() {
                                if (isFinishing()) {
                                    return;
                                }
                            }

                            @Override
                            public void onSuccess(String responseInfo) {
                                if (isFinishing()) {
                                    return;
                                }
                                T.showShort("关注成功");
                                sca.setVisibility(View.VISIBLE);
                                sc.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg, String response) {
                                if (isFinishing()) {
                                    return;
                                }
                                scid = 0;
                                T.showShort(Utils.ifEmpty(strMsg, R.string.stock_detail_add_failure));
                            }
                        });
                    } else if (scid == 1) {
                        scid = 0;
                        Api.addToMyChoose(mContext, id, value, scid, new Callback() {
                            @Override
                            public void onStart() {
                                if (isFinishing()) {
                                    return;
                                }
                            }

                            @Override
                            public void onSuccess(String responseInfo) {
                                if (isFinishing()) {
                                    return;
                                }
                                T.showShort("取消关注");
                                sc.setVisibility(View.VISIBLE);
                                sca.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg, String response) {
                                if (isFinishing()) {
                                    return;
                                }
                                scid = 1;
                                T.showShort(Utils.ifEmpty(strMsg, R.string.stock_detail_add_failure));
                            }
                        });
                    }
                }
                break;
            case R.id.goods_gm:
                // Uses tmpStatus from the last successful load. Before any load it is 0, so a
                // click goes to the else branch with code 49.
                if (tmpStatus == 2 || tmpStatus == 3 || tmpStatus == 4) {
                    // Both ids must differ from -1, meaning a detail load has already stored them.
                    // Otherwise the click does nothing.
                    if (App.getInstance().isLogin(mContext) && ( paimaichang_id != -1  & paimaichang_type != -1)){
                        Activities.startSingleWithTitleActivity(mContext,paimaichang_id,paimaichang_type,max_price,increase_money,32);
                    }
                } else {
                    // This branch does not check the ids, so before a load it forwards -1 for
                    // both, along with max_price and increase_money still at 0.0.
                    if (App.getInstance().isLogin(mContext)){
                        Activities.startSingleWithTitleActivity(mContext,paimaichang_id,paimaichang_type,max_price,increase_money,49);
                    }
                }

                break;
            case R.id.goods_gz:
                // Opens App.getInstance().guize in an H5 screen; the string "2" is passed through
                // as given.
                Activities.startH5(mContext, App.getInstance().guize, "拍卖规则", "2");
                break;
            case R.id.goods_img:
                // Builds a CustomDialog with the ID_QUALITY id and shows it at once; nothing is
                // kept for later.
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle("服务保障");
                builder.setId(CustomDialog.ID_QUALITY);
                builder.create().show();
                break;
            case R.id.goods_jd:
                // Uses shop_id from the last load, which is 0 if no load has succeeded yet.
                Activities.startSingleWithTitleActivity(mContext,shop_id,55);
                break;
            default:
                break;

        }
    }

    /**
     * The first int goes under "type_id" and later becomes the field id. For example,
     * newInstance(7, 1) makes onResume call getdata(7, 1).
     */
    public static PaiMaiGoodsDetailsFragment newInstance(int type, int value) {
        PaiMaiGoodsDetailsFragment fragment = new PaiMaiGoodsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_id", type);
        bundle.putInt("type_value", value);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        actSolutionSv = (ScrollView) view.findViewById(R.id.goods_ss);
        // Scrolls the freshly inflated ScrollView to the top, so the page starts at the banner.
        actSolutionSv.smoothScrollTo(0, 0);
        // The back button finishes the hosting activity, not just this fragment.
        view.findViewById(R.id.iv_title_back).setOnClickListener((k) -> {
            getActivity().finish();
        });
        goodod_tip1 = view.findViewById(R.id.goodod_tip1);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each tip icon gets
        // explicit pixel bounds first: 34×40 here and 40×40 for the next two.
        Drawable drawable11 = getResources().getDrawable(R.mipmap.goodod_tip1);
        drawable11.setBounds(0, 0, 34, 40);
        goodod_tip1.setCompoundDrawables(drawable11, null, null, null);
        goodod_tip2 = view.findViewById(R.id.goodod_tip2);
        Drawable drawable12 = getResources().getDrawable(R.mipmap.goodod_tip2);
        drawable12.setBounds(0, 0, 40, 40);
        goodod_tip2.setCompoundDrawables(drawable12, null, null, null);
        goodod_tip3 = view.findViewById(R.id.goodod_tip3);
        Drawable drawable13 = getResources().getDrawable(R.mipmap.goodod_tip3);
        drawable13.setBounds(0, 0, 40, 40);
        goodod_tip3.setCompoundDrawables(drawable13, null, null, null);
        tv_kai_jie_pai = view.findViewById(R.id.tv_kai_jie_pai);
        banner = (Banner) view.findViewById(R.id.goods_gun); //轮播图
        zsmysj = (LinearLayout) view.findViewById(R.id.zsmysj);
        sc = (ImageView) view.findViewById(R.id.goods_sc);
        sca = (ImageView) view.findViewById(R.id.goods_sca);
        name = (TextView) view.findViewById(R.id.goods_name);
        dpname = (TextView) view.findViewById(R.id.goodsdp_name);
        qpj = (TextView) view.findViewById(R.id.goods_qpj);
        xgj = (TextView) view.findViewById(R.id.goods_xgj);
        fd = (TextView) view.findViewById(R.id.goods_fd);
        hb = (TextView) view.findViewById(R.id.goods_hb);
        jf = (TextView) view.findViewById(R.id.goods_jf);
        gz = (TextView) view.findViewById(R.id.goods_gz);
        gz.setOnClickListener(this);
        jl = (TextView) view.findViewById(R.id.goods_ts);
        sj = (TextView) view.findViewById(R.id.goods_sj);
        sja = (TextView) view.findViewById(R.id.goods_sja);
        goodsWeb = (NoScrollWebView) view.findViewById(R.id.goods_web);
        gv = (RecyclerView) view.findViewById(R.id.goods_grid);
        dp = (TextView)  view.findViewById(R.id.goods_jd);
        dp.setOnClickListener(this);
        sm = (LinearLayout) view.findViewById(R.id.goods_sm);
        sm.setOnClickListener(this);
        qd = (Button) view.findViewById(R.id.goods_gm);
        qd.setOnClickListener(this);
        ly = (LinearLayout) view.findViewById(R.id.goods_ly);
        lya = (LinearLayout) view.findViewById(R.id.goods_lya);
        lyaa = (LinearLayout) view.findViewById(R.id.goods_lyaa);
        ll = (LinearLayout) view.findViewById(R.id.goods_ll);
        djs = (LinearLayout) view.findViewById(R.id.goods_djs);
        djsj = (CountdownView) view.findViewById(R.id.goods_djsj);
        dbdjs = (CountdownView) view.findViewById(R.id.goods_dbdjsj);
        dpimg = (CircularImage) view.findViewById(R.id.goods_dpimg);
        dprz = (TextView) view.findViewById(R.id.goodsdp_rz);
        lc = (LinearLayout) view.findViewById(R.id.goods_lc);
        dpbzjimg = (ImageView) view.findViewById(R.id.dpbzjimg);
        dpbzj = (TextView) view.findViewById(R.id.dpbzj);
        bj = (LinearLayout) view.findViewById(R.id.goods_bj);
        gimg = (LinearLayout) view.findViewById(R.id.goods_img);
        gimg.setOnClickListener(this);
        bianhao = (TextView) view.findViewById(R.id.goods_bianhao);
        dptj = (LinearLayout) view.findViewById(R.id.goods_dptj);
        tl = (LinearLayout) view.findViewById(R.id.goods_tl);
        rr = (RelativeLayout) view.findViewById(R.id.rl_title);
        // Two-column vertical grid. The setOrientation call on the next line repeats what the
        // constructor already set.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gv.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, so refilling the
        // adapter does not re-measure the grid.
        gv.setHasFixedSize(true);
         adapter = new RecyclerViewAdapter(mContext);
        gv.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        // Reads the arguments again on each resume and then reloads. Returning to the screen
        // always refetches the item and restarts the countdown.
        super.onResume();
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            id = bundle.getInt("type_id", 0);
            value = bundle.getInt("type_value", 0);

        }
        getdata(id, value);
    }

    /**
     * Fetches the item and fills every view from the reply. The parameters id and value hide the
     * fields of the same name, and the countdown listeners below call getdata again with these
     * same two values.
     */
    private void getdata(int id , int value) {
        Api.GoodsDetails(mContext, id,value, new Callback() { //获取拍品详情
            @Override
            public void onStart() {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(String responseInfo) {
                // Returns before touching any view when isFinishing() is true.
                if (isFinishing()) {
                    return;
                }

                // Any missing key or wrong type throws JSONException and stops parsing there.
                // Views set before that point show new data, and those after it, including the
                // grid and banner, keep their earlier state.
                try {
                    JSONObject object = new JSONObject(responseInfo);
                    // data is read with getString and parsed again, so it can hold a nested object
                    // or a string that contains JSON text.
                    String data = object.getString("data");
                    JSONObject goods = new JSONObject(data);
                    // Stored so that the goods_gm click can pass them on. Storing them clears the
                    // -1 markers.
                    paimaichang_id = goods.getInt("id");
                    paimaichang_type = goods.getInt("type");
                    shop_id = goods.getInt("shop_id");
                    String shopName = goods.getString("shop_name");
                    dpname.setText(shopName);
                    String shopHead = goods.getString("shop_head");
                    String tag = goods.getString("tag");
                    // Only this exact tag string hides the two deposit views and dp. Any other tag
                    // shows the two deposit views, and both branches show the tag text.
                    if (tag .equals("个人认证")){
                        dpbzjimg.setVisibility(View.GONE);
                        dpbzj.setVisibility(View.GONE);
                        dp.setVisibility(View.GONE);
                        dprz.setText(tag);
                    }else {
                        dpbzjimg.setVisibility(View.VISIBLE);
                        dpbzj.setVisibility(View.VISIBLE);
                        dprz.setText(tag);
                    }

                    GlideImageLoader glideImageLoader = new GlideImageLoader();
                    glideImageLoader.displayImage(mContext,shopHead,dpimg);
                    String title = goods.getString("title");
                    name.setText(title);
                    String detail_url = goods.getString("detail_url");

                    // Called on every load, so each refresh reloads the H5 page and installs a new
                    // WebViewClient.
                    loadDetailPage(detail_url);
                    String goods_number = goods.getString("goods_number");

                    // An empty goods_number hides the number line. Any other value shows it with
                    // its label.
                    if (goods_number .equals("")){
                        bianhao.setVisibility(View.GONE);
                    }else {
                        bianhao.setText("商品编号: " + goods_number);
                        bianhao.setVisibility(View.VISIBLE);
                    }
                    JSONArray imgs = goods.getJSONArray("imgs");
                    // An empty imgs array leaves imageUrls as it was, so a refresh keeps the
                    // earlier images. The first load leaves it null, and showBanner then hides
                    // the banner.
                    if (imgs.length() > 0) {
                        imageUrls = new ArrayList<>();
                        for (int i = 0; i < imgs.length(); i++) {
                            String img = imgs.get(i).toString();
                            imageUrls.add(img);
                        }
                    }

                    // Only the strings "false" and "true" are handled. Any other value leaves scid
                    // and both follow icons as they were.
                    String is_collect = goods.getString("is_collect");
                    if (is_collect .equals("false")){
                        scid = 0;
                        sc.setVisibility(View.VISIBLE);
                        sca.setVisibility(View.GONE);
                    }else if (is_collect.equals("true")){
                        scid = 1;
                        sca.setVisibility(View.VISIBLE);
                        sc.setVisibility(View.GONE);
                    }

                    // When Utils.isEmpty reports recommends as empty, noticeList is not cleared,
                    // so entries from an earlier load stay and are shown again further down.
                    JSONArray recommends = goods.getJSONArray("recommends");
                    if (!Utils.isEmpty(recommends)){
                        if (noticeList.size() > 0) {
                            noticeList.clear();
                        }
                        for (int i = 0; i < recommends.length(); i++) {
                            JSONObject recommend = recommends.getJSONObject(i);
                            NoticeVo recommendVo = new NoticeVo();

                            int type = recommend.getInt("type");
                            // This loop-local id hides the getdata parameter only inside the loop;
                            // the countdown listeners later still see the parameter.
                            int id = recommend.getInt("id");
                            String title1 = recommend.getString("title");
                            String image = recommend.getString("image");
                            double price = recommend.getDouble("price");
                            int integral = recommend.getInt("integral");
                            int status = recommend.getInt("status");
                            String timeStr = recommend.getString("timeStr");
                            int is_del = recommend.getInt("is_del");
                            int onePriceStatus = recommend.getInt("onePriceStatus");
                            int is_vip = recommend.getInt("is_vip");

                            recommendVo.setIs_vip(is_vip);
                            recommendVo.setType(type);
                            recommendVo.setId(id);
                            recommendVo.setTitle(title1);
                            recommendVo.setImage(image);
                            recommendVo.setPrice(price);
                            recommendVo.setIntegral(integral);
                            recommendVo.setStatus(status);
                            recommendVo.setTimeStr(timeStr);
                            recommendVo.setIs_del(is_del);
                            recommendVo.setOnePriceStatus(onePriceStatus);
                            noticeList.add(recommendVo);

                        }
                    }

                    increase_money = goods.getDouble("increase_money");
                    // "###.##" keeps at most two decimals and drops trailing zeros, with no
                    // grouping separator. For example, 5.0 gives "5", 2.50 gives "2.5" and
                    // 12345.678 gives "12345.68".
                    DecimalFormat dec = new DecimalFormat("###.##");
                    String increaseText = dec.format(increase_money);
                    fd.setText("加价幅度："+increaseText);
                    String addprice_reward = goods.getString("addprice_reward");
                    hb.setText("加价红包："+addprice_reward);
                    double min_price = goods.getDouble("min_price");
                    dec = new DecimalFormat("###.##");
                    String minPriceText = dec.format(min_price);
                    qpj.setText("起拍价："+minPriceText);//起拍价
                     max_price = goods.getDouble("max_price");
                    dec = new DecimalFormat("###.##");
                    String maxPriceText = dec.format(max_price);
                    // The check is on the formatted text, so any max_price that rounds to zero at
                    // two decimals, such as 0.004, gets the uncapped wording instead of a number.
                    if(maxPriceText.equals("0")){
                        xgj.setText("限高价：上不封顶");//限高价
                    }else {
                        xgj.setText("限高价："+maxPriceText);//限高价
                    }

                    double nowPrice = goods.getDouble("now_price");
                    DecimalFormat decimalFormat = new DecimalFormat("###.##");
                    String nowPriceText = decimalFormat.format(nowPrice);
                    double nowMargin = goods.getDouble("now_margin");
                    DecimalFormat decimalFormat1 = new DecimalFormat("###.##");
                    String nowMarginText = decimalFormat1.format(nowMargin);
                    String start_time = goods.getString("start_time");//开拍时间
                    String end_time = goods.getString("end_time");//结拍时间
                    int status = goods.getInt("status");
                    // Saved for onClick, which picks its target code from it.
                    tmpStatus = status;
                    down_timer = goods.getInt("down_timer");
                    // Only status 2 shows the current price and the deposit line. Only status 2
                    // and the final else branch can start djsj.
                    if  (status == 2){//开拍中
                        sj.setVisibility(View.VISIBLE);
                        dbdjs.setVisibility(View.GONE);
                        qd.setText("前往拍卖场");
                        String ts = "当前价:<font color=\"#D40000\">" + "¥" + nowPriceText + "</font>";
                        jl.setText(Html.fromHtml(ts));
                        sj.setText("所需保证金: ¥"+nowMarginText);
                        djs.setVisibility(View.VISIBLE);
                        sja.setText("结拍时间:"+end_time);
                        tv_kai_jie_pai.setText("结拍倒计时:");
                        if ( down_timer > 0) {//时间大于0 显示倒计时
                            // down_timer is in seconds. For example, 90 becomes 90000 ms for the
                            // CountdownView.
                            long totalTimeMillis = TimeUnit.SECONDS.toMillis(down_timer);
                            djsj.start(totalTimeMillis);
                            // When the countdown reaches zero, the page reloads with the same id
                            // and value, so the new status from the server replaces this branch's
                            // layout.
                            djsj.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    getdata(id,value);
                                }
                            });
                        }

                    }else if (status == 3){//成交
                        djs.setVisibility(View.GONE);
                        sj.setVisibility(View.VISIBLE);
                        dbdjs.setVisibility(View.GONE);
                        qd.setText("查看拍卖详情");
                        String ts = "成交价:<font color=\"#D40000\">" + "¥" + nowPriceText + "</font>";
                        jl.setText(Html.fromHtml(ts));
                        // substring(5) drops the first five characters of end_time for the short
                        // line, so end_time needs at least five characters. The full value goes to
                        // sja.
                        sj.setText("结拍时间:"+end_time.substring(5));
                        sja.setText("结拍时间:"+end_time);
                    }else if (status == 4){//流拍
                        djs.setVisibility(View.GONE);
                        sj.setVisibility(View.VISIBLE);
                        dbdjs.setVisibility(View.GONE);
                        qd.setText("查看拍卖详情");
                        // Status 4 disables the button. No branch in this method enables it again.
                        qd.setEnabled(false);
                        String ts = "起拍价:<font color=\"#D40000\">" + "¥" + minPriceText + "</font>";
                        jl.setText(Html.fromHtml(ts));
                        sj.setText("结拍时间:"+end_time.substring(5));
                        sja.setText("结拍时间:"+end_time);
                    } else {//未开拍
                        String ts = "起拍价:<font color=\"#D40000\">" + "¥" + minPriceText + "</font>";
                        jl.setText(Html.fromHtml(ts));
                        qd.setText("前往拍卖场");
                        sja.setText("开拍时间:"+start_time);
                        tv_kai_jie_pai.setText("开拍倒计时:");
                        sj.setVisibility(View.VISIBLE);
                        sj.setText("开拍时间:"+start_time.substring(5));
                        // A zero or negative down_timer hides the countdown row instead of
                        // starting it.
                        if (down_timer > 0) {//时间大于0 显示倒计时
                            dbdjs.setVisibility(View.GONE);
                            djs.setVisibility(View.VISIBLE);
                            long totalTimeMillis = TimeUnit.SECONDS.toMillis(down_timer);
                            djsj.start(totalTimeMillis);
                            djsj.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    getdata(id,value);
                                }
                            });
                        } else {//没有倒计时则隐藏
                            djs.setVisibility(View.GONE);

                        }
                    }




                    int integral_rage = goods.getInt("integral_rage");
                    // 0 gives the no-points text. Any other value is shown as a percentage; for
                    // example, 5 is shown as 5%.
                    if(integral_rage == 0){
                        jf.setText("本产品不赠送积分");
                    }else {
                        jf.setText("赠送成交价"+integral_rage+"%积分");
                    }
                    // Clears the adapter before adding the list again, so a reload does not append
                    // duplicates. An empty list hides the whole recommendation block.
                    if (noticeList.size() > 0) {
                        adapter.clearData();
                        dptj.setVisibility(View.VISIBLE);
                        adapter.addAllData(noticeList);
                        adapter.notifyDataSetChanged();
                    } else {
                        dptj.setVisibility(View.GONE);
                    }

                    // Runs last, so the banner changes only when all the parsing above succeeded.
                    showBanner();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, String response) {
                // Only error 10404 hides the scroll view, countdown and the ll row and shows
                // zsmysj. Any other failure just reports strMsg, or a fixed message when strMsg is
                // empty.
                if (errorNo == 10404) {
                    actSolutionSv.setVisibility(View.GONE);
                    djs.setVisibility(View.GONE);
                    ll.setVisibility(View.GONE);
                    zsmysj.setVisibility(View.VISIBLE);
                } else {
                    T.showShortIfEmpty(strMsg, "获取数据失败");
                }
            }
        });
    }

    /**
     * Loads the item's H5 detail URL into the NoScrollWebView and sets up its settings and client.
     * JavaScript and DOM storage are on, caching is off, and the page is fit to a single column.
     */
    private void loadDetailPage(String detailUrl) {//h5
        WebSettings settings = goodsWeb.getSettings();
        goodsWeb.loadUrl(detailUrl);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        goodsWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        goodsWeb.setWebViewClient(new WebViewClient() {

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
                Logger.d("----------onPageFinished ");

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                errorResponse.getStatusCode();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load, so a page with a certificate problem does not
                // show.
                handler.cancel();
            }
        });
    }

    private void showBanner() {
        // Hides the banner when imageUrls is null or empty per Utils.isEmpty. Otherwise it gives
        // the list to the banner with a GlideImageLoader, sets this fragment as the click
        // listener, and starts it.
        if (Utils.isEmpty(imageUrls)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(imageUrls).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // position is the tapped banner index and indexes into the same imageUrls list. The banner
        // is shown only when that list is non-empty, and the preview hides its download button.
        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageList(imageUrls)
                .setShowDownButton(false)
                .start();
    }

}
