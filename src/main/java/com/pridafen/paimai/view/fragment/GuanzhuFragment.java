/*
 * Shows the user's followed goods and followed shops as two tabs over one pull-to-refresh layout:
 * goods in a two-column grid (recyclerView, mAdapter) and shops in a vertical list (recyclerView1,
 * mShopAdapter). isSpDp selects the active tab, and the refresh, load-more and click handlers all
 * branch on it, with a separate page counter per tab. Each fetch parses one page into items or
 * rows, replacing what that list held, then initAdapter or initShopAdapter passes the page to its
 * adapter and sets the list's visibility. initData depends on the views found in initView, creates
 * the adapters the listeners use, and loads page 1 of both tabs.
 */
package com.pridafen.paimai.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.GuanshopBean;
import com.pridafen.paimai.bean.GuanzhuBean;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.bean.Response;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.GuanshopAdapter;
import com.pridafen.paimai.view.RecyclerViewAdapter;
import com.pridafen.paimai.view.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuFragment extends BaseFragment implements View.OnClickListener{
    private RecyclerView recyclerView1,recyclerView;
    private RecyclerViewAdapter mAdapter;
    private GuanshopAdapter mShopAdapter;
    private TextView tv_clear_sp,tv_follow_sp,tv_follow_dp;
    private ImageView img_follow_tipa,img_follow_tipb;
    /**
     * True while the goods tab is active and false on the shops tab; it is the only value the
     * refresh and load-more listeners use to pick which list to reload.
     */
    private boolean isSpDp=true;
    /**
     * Holds only the rows of the latest goods response, because each successful fetch clears it
     * before filling it.
     */
    List<NoticeVo> items=new ArrayList<>();
    /**
     * Holds only the rows of the latest shops response, cleared the same way before each fill.
     */
    List<GuanshopBean.Rows> rows=new ArrayList<>();
    /**
     * Pages start at 1. Load-more increments them and a failed request takes them back; refresh,
     * tab switching and clearing reset them to 1.
     */
    int sppage=1;
    int dppage=1;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_guanzhu,container,false);
        recyclerView1 = view.findViewById(R.id.recyclerview1);
        recyclerView = view.findViewById(R.id.recyclerview);
        RefreshLayout mRefreshLayout = view.findViewById(R.id.refreshLayout);
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed after a fixed 1000 ms whether or not the request
                // has returned.
                refreshlayout.finishRefresh(1000);
                if(isSpDp) {
                   sppage=1;
                    if (!items.isEmpty()) {
                        items.clear();
                    }
                    // The adapter is emptied before the request so the new page 1 is not added
                    // after the rows already shown.
                    mAdapter.clearData();
                    getFollowSP(String.valueOf(sppage));
                }else{
                   dppage=1;
                    if (!rows.isEmpty()) {
                        rows.clear();
                    }
                    mShopAdapter.clearData();
                    getFollowDP(String.valueOf(dppage));
                }
            }
        });
        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more also closes after 1000 ms; the page number is raised before the
                // request is made.
                refreshlayout.finishLoadMore(1000);
                if(isSpDp) {
                    sppage += 1;
                    getFollowSP(String.valueOf(sppage));
                }else{
                    dppage+=1;
                    getFollowDP(String.valueOf(dppage));
                }
            }
        });
        // tv_clear_sp clears the followed goods, tv_follow_sp and tv_follow_dp are the two tab
        // titles, and img_follow_tipa and img_follow_tipb mark which tab is selected.
        tv_clear_sp = view.findViewById(R.id.tv_clear_sp);
        tv_clear_sp.setOnClickListener(this);
        tv_follow_sp = view.findViewById(R.id.tv_follow_sp);
        tv_follow_sp.setOnClickListener(this);
        tv_follow_dp = view.findViewById(R.id.tv_follow_dp);
        tv_follow_dp.setOnClickListener(this);
        img_follow_tipa = view.findViewById(R.id.img_follow_tipa);
        img_follow_tipb = view.findViewById(R.id.img_follow_tipb);
        return view;
    }

    @Override
    protected void initData() {
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mShopAdapter = new GuanshopAdapter(getContext());
        recyclerView1.setAdapter(mShopAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        // Both tabs are requested at start even though only the goods tab is active, so both tab
        // titles receive their totals from the first responses.
        getFollowSP(String.valueOf(sppage));
        getFollowDP(String.valueOf(dppage));
    }
    private void getFollowSP(String page) {
        // onStart here only checks isFinishing, so page loads show no progress dialog.
        Api.getFollowSP(mContext, page, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(String body) {
                if (isFinishing()) {
                    return;
                }
                Response<GuanzhuBean> response = JsonUtils.parseJson(body, new TypeToken<Response<GuanzhuBean>>() {
                }.getType());
                // A null parse result is sent to onFailure with code -1 and an empty message.
                if (response != null) {
                    if (items.size()>0){
                        items.clear();
                    }
                    // Each row's fields are copied into a NoticeVo, the item type given to the
                    // goods adapter.
                    for (int i=0;i<response.data.getRows().size();i++){
                        int type=response.data.getRows().get(i).getType();
                        int id=response.data.getRows().get(i).getId();
                        String title=response.data.getRows().get(i).getTitle();
                        String img=response.data.getRows().get(i).getImage();
                        double price=response.data.getRows().get(i).getPrice();
                        int integral=response.data.getRows().get(i).getIntegral();
                        int status=response.data.getRows().get(i).getStatus();
                        String timestr=response.data.getRows().get(i).getTimeStr();
                        int del=response.data.getRows().get(i).getIs_del();
                        int oneprice=response.data.getRows().get(i).getOnePriceStatus();
                        int vip=response.data.getRows().get(i).getIs_vip();
                        int offercount=response.data.getRows().get(i).getOfferCount();
                        NoticeVo noticeVo=new NoticeVo();
                        noticeVo.setType(type);
                        noticeVo.setId(id);
                        noticeVo.setTitle(title);
                        noticeVo.setImage(img);
                        noticeVo.setPrice(price);
                        noticeVo.setIntegral(integral);
                        noticeVo.setStatus(status);
                        noticeVo.setTimeStr(timestr);
                        noticeVo.setIs_del(del);
                        noticeVo.setIs_vip(vip);
                        noticeVo.setOnePriceStatus(oneprice);
                        noticeVo.setOfferCount(offercount);
                        items.add(noticeVo);
                    }
                    initAdapter();
                    // The title shows the server's total, not the number loaded so far: a total of
                    // 25 with 10 rows on page 1 gives "关注商品(25)".
                    tv_follow_sp.setText("关注商品("+response.data.getTotal()+")");
                } else {
                    onFailure(-1, "", body);
                }
            }
            @Override
            public void onFailure(int code, String msg, String body) {
                if (isFinishing()) {
                    return;
                }
                // A later page that failed is asked for again by the next load-more.
                if (sppage > 1) {
                    sppage -= 1;
                }
                T.showShortIfEmpty(msg, "获取数据失败");
            }
        });
    }
    private void getFollowDP(String page) {
        Api.getFollowDP(mContext, page, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(String body) {
                if (isFinishing()) {
                    return;
                }
                Response<GuanshopBean> response = JsonUtils.parseJson(body, new TypeToken<Response<GuanshopBean>>() {
                }.getType());
                if (response != null) {
                    if (rows.size()>0){
                        rows.clear();
                    }
                    // Only id, name, head image and fans count are kept for each shop.
                    for (int i=0;i<response.data.getRows().size();i++){
                        int id=response.data.getRows().get(i).getId();
                        String title=response.data.getRows().get(i).getName();
                        String head=response.data.getRows().get(i).getHead();
                        int fans=response.data.getRows().get(i).getFans_count();
                        GuanshopBean.Rows shop=new GuanshopBean.Rows(id,title,head,fans);
                        rows.add(shop);
                    }
                    initShopAdapter();
                    tv_follow_dp.setText("收藏店铺("+response.data.getTotal()+")");
                } else {
                    onFailure(-1, "", body);
                }
            }
            @Override
            public void onFailure(int code, String msg, String body) {
                if (isFinishing()) {
                    return;
                }
                // A later page that failed is asked for again by the next load-more.
                if (dppage > 1) {
                    dppage -= 1;
                }
                T.showShortIfEmpty(msg, "获取数据失败");
            }
        });
    }
    /**
     * An empty page 1 hides the list; an empty later page keeps it visible and leaves dppage
     * raised, so the next load-more asks for the page after it. A non-empty page shows the list
     * only while the shops tab is active, so the shop page loaded at start does not appear over
     * the goods grid.
     */
    public void initShopAdapter(){
        if (!rows.isEmpty()){
            if (!isSpDp) recyclerView1.setVisibility(View.VISIBLE);
            mShopAdapter.addAllData(rows);
        }else{
            if (dppage==1){
                recyclerView1.setVisibility(View.GONE);
            }else{
                recyclerView1.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Same rules for goods: an empty page 1 hides the grid, and a non-empty page shows it only
     * while the goods tab is active.
     */
    public void initAdapter(){
        if (!items.isEmpty()){
            if (isSpDp) recyclerView.setVisibility(View.VISIBLE);
            mAdapter.addAllData(items);
        }else{
           if (sppage==1){
               recyclerView.setVisibility(View.GONE);
           }else{
               recyclerView.setVisibility(View.VISIBLE);
           }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_clear_sp:
                getClean();
                break;
            // Switching to shops hides the goods grid and the clear button, shows the shop list
            // and its marker, empties both adapters and reloads shops from page 1. Because the
            // goods adapter is emptied too, goods are fetched again when the user switches back.
            // The selected title turns #D40000 and the other #333333.
            case R.id.tv_follow_dp:
                isSpDp=false;
                recyclerView.setVisibility(View.GONE);
                tv_clear_sp.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.VISIBLE);
                img_follow_tipb.setVisibility(View.VISIBLE);
                img_follow_tipa.setVisibility(View.GONE);
                mAdapter.clearData();
                mShopAdapter.clearData();
                dppage=1;
                getFollowDP(String.valueOf(1));
                tv_follow_dp.setTextColor(Color.parseColor("#D40000"));
                tv_follow_sp.setTextColor(Color.parseColor("#333333"));
                break;
            // Mirror of the shops case: goods become visible with the clear button, both adapters
            // are emptied, and goods reload from page 1.
            case R.id.tv_follow_sp:
                isSpDp=true;
                recyclerView1.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tv_clear_sp.setVisibility(View.VISIBLE);
                img_follow_tipa.setVisibility(View.VISIBLE);
                img_follow_tipb.setVisibility(View.GONE);
                mAdapter.clearData();
                mShopAdapter.clearData();
                sppage=1;
                getFollowSP(String.valueOf(1));
                tv_follow_sp.setTextColor(Color.parseColor("#D40000"));
                tv_follow_dp.setTextColor(Color.parseColor("#333333"));
                break;

        }
    }

    /**
     * Clears the followed goods on the server, with a progress dialog shown from onStart until
     * success or failure. On success only the goods adapter is emptied and page 1 is requested
     * again. "1" is passed directly, so the request does not depend on sppage, which is reset on
     * the line after it. The shop list is left as it is.
     */
    public void getClean() {
        Api.getClean(mContext, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) {
                    return;
                }
                showProgressDialog(true);
            }

            @Override
            public void onSuccess(String body) {
                if (isFinishing()) {
                    return;
                }
                showProgressDialog(false);
                T.showShort("清除成功");
                mAdapter.clearData();
                getFollowSP("1");
                sppage=1;
            }

            @Override
            public void onFailure(int code, String msg, String body) {
                if (isFinishing()) {
                    return;
                }
                showProgressDialog(false);
                T.showShortIfEmpty(msg, "清除失败");
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
