/*
 * Shows a wallet screen: balances from one request and a paged list of account log rows driven by
 * a pull-to-refresh layout. onResume resets the page to 1 and calls getData, which fills the four
 * balance fields and caches the account, bank and withdrawal values that checkIsTiXian later
 * passes on. The same reply carries the first log rows. Pull-down and pull-up both go through
 * getAcDetail with the shared page counter, which hands each reply's rows to the adapter via
 * initListView. mList is a staging buffer: each successful response clears it, refills it and
 * passes it to the adapter.
 */
package com.pridafen.paimai.view.activity.single;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Logs;
import com.pridafen.paimai.bean.QianBaoBean;
import com.pridafen.paimai.bean.Response;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.utils.Utils;
import com.pridafen.paimai.view.LogsAdapter;
import com.pridafen.paimai.view.activity.LkAlertDIalog;
import com.pridafen.paimai.view.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包界面
 */
public class AccountDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Balance views written only on getData's success path.
     */
    private TextView mine_zhanghu_qianbao,
                    zhanghu_dj,
                    zhanghu_lj,
                    fensi_sy;
    private TextView mine_account_chongzhi,
            mine_account_xinyongjin,
            mine_account_tixian,
            mine_zhanghu_goout,
            mine_zhanghu_goto,
            mine_account_celue,
            tv_baozhengjin;

    private LinearLayout ll_fensishouyi;

    RecyclerView recyclerView;

    /**
     * Cleared at the start of every successful reply, so it holds the rows of the latest reply
     * only, not everything the list shows.
     */
    private List<Logs> mList = new ArrayList<>();

    private LogsAdapter mAdapter;

    /**
     * Copied from the last successful getData reply and handed on by checkIsTiXian. They stay ""
     * until then, so a withdraw tap before the first reply finds bankName empty and gets the
     * bind-card dialog.
     */
    private String account = "";
    private String bankName = "";
    private String bankNum = "";
    private String rate = "";
    private String tixianTip = "";

    /**
     * 1-based page for getAcDetail. Refresh and onResume reset it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int page = 1;

    public AccountDetailFragment() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_detail, container, false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        final RefreshLayout refreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the header after a 2000 ms delay, whenever the
                // request returns. Page restarts at 1 and both buffer and adapter are emptied, so
                // the first page replaces what was shown.
                refreshLayout.finishRefresh(2000);
                page = 1;
                if (!mList.isEmpty()){
                    mList.clear();
                }
                mAdapter.clearData();
                getAcDetail();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The indicator closes at once. page is bumped before the call, so the request
                // asks for the next page and its rows are appended; a failed request gives it back.
                refreshLayout.finishLoadMore(0);
                page += 1;
                getAcDetail();
            }
        });
        mine_zhanghu_qianbao = (TextView)rootView.findViewById(R.id.mine_zhanghu_qianbao);//账户可用余额
        zhanghu_dj = (TextView)rootView.findViewById(R.id.zhanghu_dj);//账户冻结金额
        zhanghu_lj = (TextView)rootView.findViewById(R.id.zhanghu_lj);//累计收益
        fensi_sy = (TextView)rootView.findViewById(R.id.fensi_sy);//粉丝收益
        mine_account_chongzhi = (TextView)rootView.findViewById(R.id.mine_account_chongzhi);
        mine_account_chongzhi.setOnClickListener(this);
        mine_account_tixian = (TextView)rootView.findViewById(R.id.mine_account_tixian);
        mine_account_tixian.setOnClickListener(this);
        tv_baozhengjin = (TextView)rootView.findViewById(R.id.tv_baozhengjin);
        tv_baozhengjin.setOnClickListener(this);
        ll_fensishouyi = (LinearLayout)rootView.findViewById(R.id.ll_fensishouyi);
        ll_fensishouyi.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        mAdapter = new LogsAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment comes back to the front, the adapter is emptied and the page
        // reset. Returning from another screen therefore reloads balances and the first rows
        // instead of appending duplicates.
        mAdapter.clearData();
        page = 1;
        getData();
    }

    void getData() {
        // Without network only a toast is shown and no request is made; the list stays empty
        // because the adapter was just cleared.
        if (! Utils.isNetworkAvailable()) {
            T.showShort(R.string.str_check_network);
            return;
        }
        Api.getUserMoney(mContext, new Callback() {
            @Override
            public void onStart() {
                if(isFinishing())
                    return;
            }

            @Override
            public void onSuccess(String body) {
                if(isFinishing())
                    return;
                showProgressDialog(false);
                Response<QianBaoBean> res = JsonUtils.parseJson(body, new TypeToken<Response<QianBaoBean>>(){}.getType());
                if (res.data != null) {
                    // Example: usable 5.10 goes through BigDecimal from its float value,
                    // setScale(2, HALF_UP) gives 5.10, and "###.##" drops trailing zeros, so the
                    // text is "5.1". A value of 3.456 becomes 3.46.
                    DecimalFormat df = new DecimalFormat("###.##");
                    BigDecimal bi = new BigDecimal(res.data.getUsable_account().floatValue());
                    BigDecimal money=bi.setScale(2,BigDecimal.ROUND_HALF_UP);
                    String usable = df.format(money);//四舎五入保留两位小数
                    mine_zhanghu_qianbao.setText(usable); //可用余额
                    zhanghu_dj.setText(String.valueOf(res.data.getFreeze_account()));
                    zhanghu_lj.setText(String.valueOf(res.data.getEarnings()));
                    fensi_sy.setText("" + res.data.getFans_total());
                    // account keeps the unrounded String.valueOf of the usable amount, not the
                    // rounded text shown above.
                    account = String.valueOf(res.data.getUsable_account());
                    bankName = res.data.getBank_name();
                    bankNum = res.data.getBank_number();
                    rate = String.valueOf(res.data.getCash_out_rate()); //提现费率
                    tixianTip = res.data.getWithdraw_info();//提现说明

                    // The logs embedded in the balance reply serve as page 1 of the list and go
                    // through the same clear, fill and initListView steps as getAcDetail.
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                    for(int i = 0;i<res.data.getLogs().size();i++){
                        String name = res.data.getLogs().get(i).getName();
                        String value = res.data.getLogs().get(i).getValue();
                        String time = res.data.getLogs().get(i).getTime();
                        String error_msg = res.data.getLogs().get(i).getError_msg();
                        int status = res.data.getLogs().get(i).getStatus();//数字状态值
                        Logs logs = new Logs(name,value,time,status,error_msg);
                        mList.add(logs);
                    }
                    initListView();
                }else {
                    // A reply without data is treated as a failure. Its empty msg makes
                    // showShortIfEmpty fall back to "获取失败...".
                    onFailure(-1,"",body);
                }
            }

            @Override
            public void onFailure(int code, String msg,String body) {
                if(isFinishing())
                    return;
                showProgressDialog(false);
                T.showShortIfEmpty(msg, "获取失败...");
            }
        });
    }

    private void getAcDetail() {
        Api.getAcDetail(mContext, page, new Callback() {
            @Override
            public void onStart() {
                if(isFinishing())
                    return;
            }
            @Override
            public void onSuccess(String body) {
                if(isFinishing())
                    return;
                try {
                    // "data" must parse as a JSON array. Otherwise the JSONException takes the
                    // failure path and the list stays as it was. Missing row fields become "" or 0
                    // through the opt calls.
                    JSONObject object = new JSONObject(body);
                    String data = object.getString("data");
                    JSONArray rows = new JSONArray(data);
                    // Emptying the buffer first means only this page's rows reach the adapter.
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject jsonObject = rows.getJSONObject(i);
                        String name = jsonObject.optString("name");
                        String value = jsonObject.optString("value");
                        String time = jsonObject.optString("time");
                        String error_msg = jsonObject.optString("error_msg");
                        int status = jsonObject.optInt("status");//数字状态值
                        Logs logs = new Logs(name,value,time,status,error_msg);
                        mList.add(logs);
                    }
                    initListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "", body);
                }
            }
            @Override
            public void onFailure(int code, String msg,String body) {
                if(isFinishing())
                    return;
                // A later page that failed is asked for again by the next load-more.
                if (page > 1)
                    page -= 1;
                T.showShortIfEmpty(msg, "获取失败...");
            }
        });
    }

    /**
     * Hands the buffer's rows to the adapter. An empty buffer, such as a page with no rows, leaves
     * the adapter untouched.
     */
    public void initListView(){
        if (!mList.isEmpty()) {
            mAdapter.addAllData(mList);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case opens another screen. The numeric argument selects the screen in
        // startSingleWithTitleActivity and is passed through unchanged.
        switch (v.getId()) {
            case R.id.mine_account_chongzhi:
                Activities.startSingleWithTitleActivity(mContext,"", 19);
                break;
            case R.id.mine_account_tixian:
                checkIsTiXian();
                break;
            case R.id.tv_baozhengjin:
                // Opens an H5 page at the app-wide baozhengjin address with a fixed title.
                Activities.startH5(mContext,App.getInstance().baozhengjin,"保证金说明","2");
                break;
            case R.id.ll_fensishouyi:
                // The fan count comes from the app-wide user info, not from this screen's reply,
                // and is passed as a string.
                String fansCount=String.valueOf(App.getInstance().zUserInfos.fans_count);
                Activities.startSingleWithTitleActivity(mContext,fansCount, 29);
                break;
        }
    }


    private void checkIsTiXian(){
        // An empty bankName means the card is not loaded yet or the reply had no bank. Confirming
        // opens screen 13 and closes the dialog; cancelling only closes it.
        if(bankName.equals("")){
            final LkAlertDIalog dialog=new LkAlertDIalog(mContext);
            dialog.setContentText("您的账号未进行银行卡绑定，请先完成绑定后再进行提现！")
                    .setConfirmListener(new LkAlertDIalog.ConfirmListener() {
                        @Override
                        public void confirm() {
                            Activities.startSingleWithTitleActivity(mContext, 13);
                            dialog.dismiss();
                        }
                    }).setCancelListener(new LkAlertDIalog.CancelListener() {
                        @Override
                        public void cancel() {
                            dialog.dismiss();
                        }
                    }).
                    show();
        }else{
            // The values cached by getData are passed in this fixed order; the receiving screen
            // reads them by position.
            Activities.startSingleWithTitleActivity(mContext,
                    account,
                    bankName,
                    bankNum,
                    rate,
                    tixianTip,
                    5
               );
        }
    }

}
