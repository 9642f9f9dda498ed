/*
 * Loads the first page of goods into a two-column staggered grid. initView creates the list and
 * its adapter. initData then calls updateList, which asks Api.grailindexj for page 1. The "data"
 * array of a successful answer is parsed into NoticeVo objects, and these replace what the adapter
 * held. The callbacks use the adapter field that initView sets, so initView has to run before any
 * answer is handled.
 */
package com.pridafen.paimai.view.fragment.market;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.StaggeredRecycleViewAdapter;
import com.pridafen.paimai.view.base.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情: the goods list, page 1, in two staggered columns.
 */
public class MarketFragment extends BaseFragment {
    /**
     * Created in initView and refilled by each successful updateList answer. It is the grid's only
     * source of rows.
     */
    private StaggeredRecycleViewAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.market_list);
        // Two vertical columns. Items of different heights are placed in whichever column is
        // shorter, so the rows of the two columns do not line up.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new StaggeredRecycleViewAdapter(mContext);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initData() {
        updateList();
    }

    /**
     * Reloads page 1 of the goods list.
     */
    public void updateList() {
        Api.grailindexj(mContext, 1, new Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // An answer can arrive while the screen is going away. It is dropped then, so the
                // adapter is not touched after that point.
                if (isFinishing()) {
                    return;
                }
                try {
                    // getString throws before clearData runs. An answer without a "data" field
                    // therefore leaves the current list as it was.
                    String data = new JSONObject(result).getString("data");
                    // The list is cleared before adding, so a repeated updateList replaces page 1
                    // instead of appending a second copy of it.
                    adapter.clearData();
                    adapter.addAllData(JSON.parseArray(data, NoticeVo.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg, String data) {
                // Same check as in onSuccess: a failure that arrives while the screen is closing
                // shows nothing.
                if (isFinishing()) {
                    return;
                }
                T.showShortIfEmpty(msg, "获取数据失败");
            }
        });
    }
}
