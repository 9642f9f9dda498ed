/*
 * Lists one of two kinds of record in a single vertical list, chosen by the "type" argument. Type
 * 1 fetches pages through getdata and shows HuiGouBean rows with HuiGouAdapter; type 2 fetches
 * through getBdata, parses the body by hand and shows OrderBean items with HuiGouOrderAdapter.
 * Both responses also fill the money and count header. One page counter serves both modes: refresh
 * sets it to 1, load-more raises it and a failed later page lowers it again. Any other type
 * creates no adapter and requests nothing.
 */
package com.pridafen.paimai.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.HuiGouBean;
import com.pridafen.paimai.bean.OrderBean;
import com.pridafen.paimai.bean.Response;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.HuiGouAdapter;
import com.pridafen.paimai.view.HuiGouOrderAdapter;
import com.pridafen.paimai.view.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiGouFragment extends BaseFragment implements View.OnClickListener{
    RecyclerView list_huigou;
    HuiGouAdapter mAdapter;
    HuiGouOrderAdapter mOrderAdapter;
    private TextView tv_hg_money,tv_hg_num;
    /**
     * Stays 0 unless the arguments carry a type; only 1 and 2 lead to a request.
     */
    private int type=0;
    private List<HuiGouBean.Rows> mList=new ArrayList<>();
    private List<OrderBean> mOrderList=new ArrayList<>();
    private int page=1;
    /**
     * Stores the mode in the arguments bundle under "type", where initView reads it back with a
     * default of 0.
     */
    public static HuiGouFragment newInstance(int type){
        HuiGouFragment fragment = new HuiGouFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_huigou,container,false);
        list_huigou = view.findViewById(R.id.list_huigou);
        RefreshLayout mRefreshLayout = view.findViewById(R.id.refreshLayout);
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes after 2000 ms whatever the request does. The mode's
                // list and adapter are emptied before page 1 is requested, so the new page does
                // not land after the old rows.
                refreshlayout.finishRefresh(2000);
                page=1;
                if (type==1){
                    if (!mList.isEmpty()) {
                        mList.clear();
                    }
                    mAdapter.clearData();
                    mAdapter.notifyDataSetChanged();
                    getdata(page);
                }else if(type==2){
                    if (!mOrderList.isEmpty()) {
                        mOrderList.clear();
                    }
                    mOrderAdapter.clearData();
                    mOrderAdapter.notifyDataSetChanged();
                    getBdata(page);
                }

            }

        });
        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more closes at once. The page is raised before the mode check, so with a
                // type other than 1 or 2 it still grows even though nothing is requested.
                refreshlayout.finishLoadMore(0);
                    page = page + 1;
                    if (type==1){
                        getdata(page);
                    }else if(type==2){
                        getBdata(page);
                    }

            }
        });
        tv_hg_money = view.findViewById(R.id.tv_hg_money);
        tv_hg_num = view.findViewById(R.id.tv_hg_num);
        // type must be set before initData, which uses it to choose the adapter to create.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
        return view;

    }


    @Override
    protected void initData() {
        // Only the chosen mode's adapter is created and the other stays null, so every listener
        // checks type before touching an adapter.
        if (type==1) {
            list_huigou.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
            mAdapter = new HuiGouAdapter(getContext());
            list_huigou.setAdapter(mAdapter);
            getdata(page);
        }else if (type==2){
            list_huigou.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
            mOrderAdapter = new HuiGouOrderAdapter(getContext());
            list_huigou.setAdapter(mOrderAdapter);
            getBdata(page);

        }
    }
    private void getdata(int page) {
        Api.getHuiGouDetail(mContext, page, new Callback() {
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
                Response<HuiGouBean> response = JsonUtils.parseJson(body, new TypeToken<Response<HuiGouBean>>() {
                }.getType());
                // A body that does not parse (null) or has no data takes the failure path.
                if (response != null && response.data != null) {
                    // The money is shown with a ¥ prefix and the count as plain text.
                    tv_hg_money.setText("¥"+response.data.getMoney());
                    tv_hg_num.setText(""+response.data.getCount());
                    if (mList.size()>0){
                        mList.clear();
                    }
                    // mList was just cleared, so it holds only this page's rows, each copied into
                    // a new HuiGouBean.Rows.
                    for (int i=0;i<response.data.getRows().size();i++){
                        String name=response.data.getRows().get(i).getGoods_name();
                        String img=response.data.getRows().get(i).getGoods_img();
                        String statusName=response.data.getRows().get(i).getStatus_name();
                        String time=response.data.getRows().get(i).getCreate_time();
                        int jfen=response.data.getRows().get(i).getIntegral();
                        int jprice=response.data.getRows().get(i).getMoney();
                        String remark=response.data.getRows().get(i).getRemark();
                        int goodid=response.data.getRows().get(i).getGoods_id();
                        int goodtype=response.data.getRows().get(i).getGoods_type();
                        HuiGouBean.Rows row=new HuiGouBean.Rows(goodid,goodtype,name,img,statusName,time,jfen,jprice,remark);
                        mList.add(row);
                    }
                    initListView();
                } else {
                    onFailure(-1, "", body);
                }
            }
            @Override
            public void onFailure(int code, String msg, String body) {
                if (isFinishing()) {
                    return;
                }
                // A later page that failed gives its number back, so the next load-more asks
                // for it again.
                if (page > 1) {
                    // The check uses the parameter page, the page that was requested, while the
                    // decrement changes the field. For example, load-more raises the field to 3,
                    // page 3 fails, 3 > 1, and the field goes back to 2.
                    HuiGouFragment.this.page--;
                }
                T.showShortIfEmpty(msg, "获取数据失败");
            }
        });
    }

    private void getBdata(int page) {
        Api.getHuiGouDetailB(mContext, page, new Callback() {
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
                // Mode 2 is parsed by hand with org.json. A missing data, count, money or rows
                // field throws JSONException, which takes the failure path and its toast; the
                // list stays unchanged.
                try {
                    JSONObject object=new JSONObject(body);
                    String data=object.getString("data");
                    JSONObject jsonObject=new JSONObject(data);
                    int count=jsonObject.getInt("count");
                    // money is read as a double, so the header always shows a decimal part: a
                    // value of 12 gives "¥12.0".
                    double money=jsonObject.getDouble("money");
                    tv_hg_money.setText("¥"+money);
                    tv_hg_num.setText(""+count);
                    String rows=jsonObject.getString("rows");
                    JSONArray jsonArray=new JSONArray(rows);
                    if (mOrderList.size()>0){
                        mOrderList.clear();
                    }
                    // Per-row values use opt getters, so a missing field does not fail the page: a
                    // missing int becomes 0, a missing string becomes "", and a missing
                    // buyback_price becomes NaN.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject row=jsonArray.getJSONObject(i);
                        int id=row.optInt("id");
                        String ordersn=row.optString("order_sn");
                        String goodsname=row.optString("goods_name");
                        String goodsimg=row.optString("goods_img");
                        int price=row.optInt("price");
                        int integral=row.optInt("integral");
                        int downtime=row.optInt("down_timer");
                        int status=row.optInt("status");
                        int is_buyback=row.optInt("is_buyback");
                        double buyback_price=row.optDouble("buyback_price");
                        String buyback_msg=row.optString("buyback_msg");
                        OrderBean orderBean=new OrderBean(id,ordersn,goodsname,goodsimg,price,integral,downtime,status,is_buyback,buyback_price,buyback_msg);
                        mOrderList.add(orderBean);
                    }
                    initAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "", body);
                }
            }
            @Override
            public void onFailure(int code, String msg, String body) {
                if (isFinishing()) {
                    return;
                }
                // A later page that failed gives its number back, so the next load-more asks
                // for it again.
                if (page > 1) {
                    // As in getdata, the parameter is tested and the field is lowered.
                    HuiGouFragment.this.page--;
                }
                T.showShortIfEmpty(msg, "获取数据失败");
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * An empty page leaves the adapter unchanged and the page counter raised, so the next
     * load-more asks for the following page.
     */
    public void initListView(){
        if (!mList.isEmpty()){
            mAdapter.addAllData(mList);
        }
    }
    /**
     * Same rule for mode 2: an empty order page adds nothing to the order adapter.
     */
    public void initAdapter(){
        if (!mOrderList.isEmpty()){
            mOrderAdapter.addAllData(mOrderList);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
