/*
 * Shows one paged list of WtItem records for the type given to newInstance, fetched through
 * Api.getTabWtDetail. initView wires the refresh and load-more controls and reads the type.
 * initData sets up the RecyclerView and adapter, then requests the first page. Each successful
 * response replaces mList with that page's items, and initAdapter passes them to the adapter. page
 * is shared by the refresh, load-more and failure paths and sets which page the next request asks
 * for; pull-to-refresh resets it to 1 and clears both mList and the adapter before fetching again.
 */
package com.pridafen.paimai.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.WtItem;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.view.WtAdapter;
import com.pridafen.paimai.view.base.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabWtFragment extends BaseFragment {

    RecyclerView recyclerView;
    private WtAdapter mAdapter;
    /**
     * Sent with every request; stays 0 until initView reads the argument.
     */
    private int type = 0;
    /**
     * Holds only the items of the latest response, not everything shown; each success clears it
     * before filling it.
     */
    private List<WtItem> mList = new ArrayList<>();
    private LinearLayout zsmysj;
    private LinearLayout ll_main;
    /**
     * 1-based number of the page the next request asks for.
     */
    private int page = 1;

    /**
     * The type is stored in the arguments bundle, so it is still there when the framework
     * recreates the fragment.
     */
    public static TabWtFragment newInstance(int type) {
        TabWtFragment fragment = new TabWtFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        zsmysj = view.findViewById(R.id.zsmysj);
        ll_main = view.findViewById(R.id.ll_main);
        RefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes on a fixed 2000 ms timer, not when the request finishes.
                refreshLayout.finishRefresh(2000);
                page = 1;
                if (!mList.isEmpty()) {
                    mList.clear();
                }
                // The adapter is cleared so the refetched first page starts from an empty adapter.
                mAdapter.clearData();
                getTabDetail(type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is closed at once, before the request returns.
                refreshLayout.finishLoadMore(0);

                // page is advanced before the request, so the request fetches the next page. A
                // failed request gives it back.
                page++;
                getTabDetail(type);
            }
        });

        // The type is read here, before initData sends the first request with it; with no
        // arguments it stays 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }

        return view;
    }

    @Override
    protected void initData() {
        // Relies on initView having already set recyclerView and type.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new WtAdapter( getContext());
        recyclerView.setAdapter(mAdapter);

        getTabDetail(type);
    }

    public void initAdapter() {
        if (!mList.isEmpty()) {
            zsmysj.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
            mAdapter.addAllData(mList);
        } else {
            // An empty result on page 1 shows zsmysj instead of ll_main. On a later page, for
            // example page 3 returning an empty array, the rows already shown stay visible and
            // page stays 3.
            if (page == 1) {
                zsmysj.setVisibility(View.VISIBLE);
                ll_main.setVisibility(View.GONE);
            } else {
                zsmysj.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);
            }
        }
    }

    public void getTabDetail(int type) {
        Api.getTabWtDetail(type, page, new Callback() {
            @Override
            public void onStart() {
                if (isFinishing()) return;
            }

            @Override
            public void onSuccess(String response) {
                if (isFinishing()) return;
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing data key or a value that does not parse as an array throws
                    // JSONException, which the catch below routes to onFailure.
                    String dataStr = json.getString("data");
                    JSONArray arr = new JSONArray(dataStr);
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);

                        // optInt and optString fall back to 0 and an empty string for absent
                        // fields, so a partial record still becomes a WtItem.
                        int order_id = obj.optInt("order_id");
                        String goods_sn = obj.optString("goods_sn");
                        int goods_id = obj.optInt("goods_id");
                        int goods_type = obj.optInt("goods_type");
                        String goods_name = obj.optString("goods_name");
                        String goods_img = obj.optString("goods_img");
                        int price = obj.optInt("price");
                        int status = obj.optInt("status");
                        String create_time = obj.optString("create_time");

                        WtItem t = new WtItem(order_id, goods_sn, goods_id,
                                goods_type, goods_name, goods_img, price, status, create_time);
                        mList.add(t);
                    }
                    initAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Code -1 marks a parse failure and goes through the same page rollback as a
                    // request failure.
                    onFailure(-1, "", response);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, String response) {
                if (isFinishing()) return;
                // A later page that failed is asked for again by the next load-more.
                if (page > 1) page--;
            }
        });
    }

}
