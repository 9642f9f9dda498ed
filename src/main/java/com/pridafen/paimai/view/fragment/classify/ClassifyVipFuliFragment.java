/*
 * Shows a two-column grid of items fetched page by page from one of five endpoints, chosen by the
 * type_value argument set in newInstance, with three tabs that switch a numeric filter and pull
 * gestures that refresh or append. initView binds the views and listeners. initData reads the
 * arguments, picks the header and endpoint, builds the adapter and loads page 1. getdata is the
 * single path every load goes through. The fields page, type and noticeList are shared by the
 * refresh, load-more and tab handlers and by getdata's callbacks, while each onResume separately
 * asks for the live-room state and shows or hides a floating player in fl_first.
 */
package com.pridafen.paimai.view.fragment.classify;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.liveutils.ShowXuanFu;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.RecyclerViewAdapter;
import com.pridafen.paimai.view.base.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyVipFuliFragment extends BaseFragment implements View.OnClickListener{
    private RecyclerView jinri;
    RecyclerViewAdapter adapter = null;
    /**
     * Page number sent with the next request: it starts at 1, is raised by load-more, is reset to
     * 1 by refresh and tab clicks, and is lowered by getdata's failure callback when above 1.
     */
    int page = 1;
    /**
     * Filter sent with every request, set to 1, 2 or 3 by the three tabs; it starts at 2, the tab
     * that initData draws in black for type_value "4" and "9".
     */
    int type = 2;

    private  String name;
    RefreshLayout refreshLayout;
    LinearLayout sxjz,zsmysj;
    private LinearLayout bj;
    TextView topname;

    private String url;
    /**
     * Buffer for one response's parsed items: getdata empties it before filling it and then passes
     * it to the adapter.
     */
    private ArrayList<NoticeVo> noticeList =new ArrayList<> ();
    FrameLayout fl_first;

    private RadioGroup rlLeft;
    private RadioButton leftTop;

    private RadioButton leftBottom;

    private RadioButton leftRight;

    TextView topname_a;

    TextView topname_b;

    private LinearLayout bj_a,bj_b,bj_c;

    private  String type_value;

    /**
     * Both values go into the arguments bundle under "type_value" and "stock_name", which initData
     * reads back; type_value picks the endpoint and header, and name fills the three title views.
     */
    public static ClassifyVipFuliFragment newInstance (String type_value,String name) {
        ClassifyVipFuliFragment classifyFragment = new ClassifyVipFuliFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_value", type_value);
        bundle.putString("stock_name", name);
        classifyFragment.setArguments ( bundle );
        return classifyFragment;
    }

    @Override
    protected View initView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate ( R.layout.fragment_classify_vipfuli , container , false );

        fl_first = view.findViewById(R.id.fl_first);

        fl_first.setFocusable(true);

        // Each of the four back buttons finishes the host activity in the same way, whichever
        // header variant is showing.
        view.findViewById ( R.id.vipfuli_title_back ).setOnClickListener ( v -> {
            this.getActivity().finish();
        } );
        view.findViewById ( R.id.vipfuli_title_back_a ).setOnClickListener ( v -> {
            this.getActivity().finish();
        } );
        view.findViewById ( R.id.vipguibao_title_back ).setOnClickListener ( v -> {
            this.getActivity().finish();
        } );
        view.findViewById ( R.id.vipxin_title_back ).setOnClickListener ( v -> {
            this.getActivity().finish();
        } );


        jinri =  view.findViewById ( R.id.classify_vipfuli );
        topname =  view.findViewById ( R.id.vipfuli_name );
        rlLeft =  view.findViewById(R.id.vipfuli_radiogroup);
        leftTop =  view.findViewById(R.id.vipfuli_dh);
        leftBottom =  view.findViewById(R.id.vipfuli_sp);
        leftRight =  view.findViewById(R.id.vipfuli_dp);
        bj =  view.findViewById(R.id.vipfuli_bj);
        // The three tabs share onClick below, which tells them apart by view id.
        leftTop.setOnClickListener(this);
        leftBottom.setOnClickListener(this);
        leftRight.setOnClickListener(this);

        sxjz = view.findViewById(R.id.sxjz);
        zsmysj= view.findViewById(R.id.zsmysj);

        topname_a =  view.findViewById ( R.id.vipfuli_name_a );
        topname_b =  view.findViewById ( R.id.vipxin_name );
        bj_a =  view.findViewById ( R.id.vipfuli_bj_a );
        bj_b =  view.findViewById ( R.id.vipguibao_bj );
        bj_c =  view.findViewById ( R.id.vipxin_bj );


        refreshLayout = view.findViewById(R.id.refreshLayout);
        // With auto load-more off, a new page is requested only when the user pulls up, and the
        // content ignores touches while a refresh or a load is running.
        refreshLayout.setEnableOverScrollDrag( false);
        refreshLayout.setEnableOverScrollBounce( false);
        refreshLayout.setEnableAutoLoadMore( false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setOnRefreshListener ( new OnRefreshListener () {
            @Override
            public void onRefresh (RefreshLayout refreshLayout) {
                // The header closes after a 1000 ms delay without waiting for the response; the
                // adapter and the buffer are both emptied before the page-1 request goes out.
                refreshLayout.finishRefresh ( 1000 );
                page = 1;
                adapter.clearData();
                noticeList.clear();
                getdata(page);
            }
        } );

        refreshLayout.setOnLoadMoreListener ( new OnLoadMoreListener () {
            @Override
            public void onLoadMore (RefreshLayout refreshLayout) {
                // The footer closes at once. page is raised before the request and lowered again
                // if that request fails.
                refreshLayout.finishLoadMore(0);
                page ++;
                getdata(page);
            }
        } );

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The live-room state is requested again on every resume, so the floating window follows
        // changes made while the fragment was not showing.
        getShowXF();
    }

    private void getShowXF(){
        Api.getLiveroom ( mContext, new Callback () {
            @Override
            public void onStart () {
            }

            @Override
            public void onSuccess (String res) {
                // Returns before touching any view when isFinishing() is true, since the answer
                // can arrive after the fragment starts closing.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject ( res );
                    // Expects res shaped like
                    // {"data":{"live_status":...,"live_urls":{"pull-rtmp":...}}}; data and
                    // live_urls are read as strings and parsed again, and a missing key ends in
                    // the catch with fl_first left as it was.
                    String data = json.getString ( "data" );
                    JSONObject dataObject = new JSONObject ( data );
                    String liveStatus = dataObject.getString ( "live_status" );
                    // Only the exact string "online" shows the window; any other status hides the
                    // container. live_urls and pull-rtmp are read for an online room alone, so an
                    // offline answer without them still hides it.
                    if (liveStatus.equals("online")) {
                        String liveUrls = dataObject.getString ( "live_urls" );
                        JSONObject urlsObject = new JSONObject ( liveUrls );
                        String pullRtmpUrl = urlsObject.getString ( "pull-rtmp" );
                        showLiveWindow(pullRtmpUrl);
                        fl_first.setVisibility(View.VISIBLE);
                    }else{
                        fl_first.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }

            // A failed request leaves fl_first's visibility unchanged.
            @Override
            public void onFailure (int code, String msg, String body) {
            }
        } );
    }

    public void showLiveWindow(String pullRtmpUrl) {
        // A new ShowXuanFu is made on each call and given the container and the stream address.
        ShowXuanFu showXuanFu = new ShowXuanFu();
        showXuanFu.showLiveWindow(mContext, fl_first, pullRtmpUrl);
    }

    @Override
    public void onClick(View view){
        // Clearing the no-more-data state first lets load-more work again after a previous tab ran
        // out of pages.
        refreshLayout.setNoMoreData(false);
        switch (view.getId()){
            case R.id.vipfuli_dh:
                // Tab colours change only for type_value "4" and "9", the two cases for which
                // initData shows bj_c; the chosen tab turns black and the other two grey.
                if(type_value.equals("4") || type_value.equals("9")){
                    leftTop.setTextColor(Color.parseColor("#000000"));
                    leftBottom.setTextColor(Color.parseColor("#777777"));
                    leftRight.setTextColor(Color.parseColor("#777777"));
                }
                // Every tab click, even on the tab already chosen, empties the list and reloads
                // page 1 with the new filter.
                adapter.clearData();
                noticeList.clear();
                type = 1;
                page = 1;
                getdata(1);
                break;
            case R.id.vipfuli_sp:
                if(type_value.equals("4") || type_value.equals("9")){
                    leftTop.setTextColor(Color.parseColor("#777777"));
                    leftBottom.setTextColor(Color.parseColor("#000000"));
                    leftRight.setTextColor(Color.parseColor("#777777"));
                }
                adapter.clearData();
                noticeList.clear();
                type = 2;
                page = 1;
                getdata(1);
                break;
            case R.id.vipfuli_dp:
                if(type_value.equals("4") || type_value.equals("9")){
                    leftTop.setTextColor(Color.parseColor("#777777"));
                    leftBottom.setTextColor(Color.parseColor("#777777"));
                    leftRight.setTextColor(Color.parseColor("#000000"));
                }
                adapter.clearData();
                noticeList.clear();
                type = 3;
                page = 1;
                getdata(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData () {
        // Without arguments nothing is set up here: adapter stays null and no request is made.
        if (getArguments ()!=null) {
            Bundle arguments = getArguments ();
             type_value = arguments.getString ( "type_value" );
             name = arguments.getString ( "stock_name" );

             // Each known type_value shows one of the four header containers, hides the rest and
             // picks the endpoint path passed to classifyGrid: "6" zunxiang, "7" fuli, "5" guibao,
             // "4" novice, "9" queue. "5" also darkens sxjz, and "4" and "9" mark the middle tab,
             // matching the starting type of 2.
             if(type_value.equals("6")){
                 bj_a.setVisibility(View.VISIBLE);
                 bj.setVisibility(View.GONE);
                 bj_b.setVisibility(View.GONE);
                 bj_c.setVisibility(View.GONE);
                 url="home/zunxiang?";
             }else if(type_value.equals("7")){
                 bj_a.setVisibility(View.GONE);
                 bj.setVisibility(View.VISIBLE);
                 bj_b.setVisibility(View.GONE);
                 bj_c.setVisibility(View.GONE);
                 url="home/fuli?";
             }else if(type_value.equals("5")){
                 sxjz.setBackgroundColor(Color.parseColor("#242424"));
                 bj_a.setVisibility(View.GONE);
                 bj.setVisibility(View.GONE);
                 bj_b.setVisibility(View.VISIBLE);
                 bj_c.setVisibility(View.GONE);
                 url="home/guibao?";
             }else if(type_value.equals("4")){
                 leftTop.setTextColor(Color.parseColor("#777777"));
                 leftBottom.setTextColor(Color.parseColor("#000000"));
                 leftRight.setTextColor(Color.parseColor("#777777"));
                 bj_a.setVisibility(View.GONE);
                 bj.setVisibility(View.GONE);
                 bj_b.setVisibility(View.GONE);
                 bj_c.setVisibility(View.VISIBLE);
                 url="home/novice?";
             }else if(type_value.equals("9")){
                 leftTop.setTextColor(Color.parseColor("#777777"));
                 leftBottom.setTextColor(Color.parseColor("#000000"));
                 leftRight.setTextColor(Color.parseColor("#777777"));
                 bj_a.setVisibility(View.GONE);
                 bj.setVisibility(View.GONE);
                 bj_b.setVisibility(View.GONE);
                 bj_c.setVisibility(View.VISIBLE);
                 url="home/queue?";
             }

             topname.setText(name);
            topname_a.setText(name);
            topname_b.setText(name);


            // The adapter is created here rather than in initView, so the refresh, load-more and
            // tab handlers that call it need initData to have run first.
            jinri.setLayoutManager ( new GridLayoutManager(mContext, 2));
            adapter = new RecyclerViewAdapter(mContext) ;
            jinri.setAdapter(adapter);

            // page is still 1 here, so this is the first load.
            getdata(page);
        }
    }

    /**
     * All loads go through here: mpage is the page asked for, while url and type are read from the
     * fields at call time.
     */
    private void getdata(int mpage){
            Api.classifyGrid ( mContext ,url, mpage, type, new Callback () {
                @Override
                public void onStart () {
                }

                @Override
                public void onSuccess (String res) {
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        JSONObject jsonobject = new JSONObject(res);
                        // The response must hold a "data" array; anything else lands in the catch
                        // and is only logged.
                        JSONArray jsonArray = jsonobject.getJSONArray("data");

                        int length= jsonArray.length();
                        // An empty array is handled by page. On page 1 the list container is
                        // swapped for zsmysj; on a later page the footer switches to its
                        // no-more-data state.
                        if (length==0) {
                            if(mpage==1){
                                sxjz.setVisibility(View.GONE);
                                zsmysj.setVisibility(View.VISIBLE);
                            }else{
                                if(noticeList.size()>0){
                                    noticeList.clear();
                                }
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                refreshLayout.setNoMoreData(true);
                            }
                            // In both empty cases the buffer handed over holds no new rows: on
                            // later pages it was just cleared, and for page 1 it was emptied by
                            // whatever started the load.
                            adapter.addAllData(noticeList);
                            adapter.notifyDataSetChanged();
                        }else{
                            // A non-empty page shows the list container again, undoing an earlier
                            // empty page 1.
                            zsmysj.setVisibility(View.GONE);
                            sxjz.setVisibility(View.VISIBLE);

                            if(noticeList.size()>0){
                                noticeList.clear();
                            }
                            // Every key read below is required. If, for example, the third item
                            // lacks "price", the JSONException skips addAllData, so the whole page
                            // is dropped, including the two rows already parsed.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject dataObj = jsonArray.getJSONObject ( i );
                                NoticeVo noticeVo=new NoticeVo();

                                // This local type shadows the request filter field, which is left
                                // unchanged.
                                int type = dataObj.getInt("type");
                                int id = dataObj.getInt("id");
                                String title = dataObj.getString("title");
                                String image = dataObj.getString("image");
                                double price = dataObj.getDouble("price");
                                int integral = dataObj.getInt("integral");
                                int status = dataObj.getInt("status");
                                String timeStr = dataObj.getString("timeStr");
                                int is_del = dataObj.getInt("is_del");
                                int onePriceStatus = dataObj.getInt("onePriceStatus");

                                noticeVo.setIs_vip(dataObj.getInt("is_vip"));
                                noticeVo.setType(type);
                                noticeVo.setId(id);
                                noticeVo.setTitle(title);
                                noticeVo.setImage(image);
                                noticeVo.setPrice(price);
                                noticeVo.setIntegral(integral);
                                noticeVo.setStatus(status);
                                noticeVo.setTimeStr(timeStr);
                                noticeVo.setIs_del(is_del);
                                noticeVo.setOnePriceStatus(onePriceStatus);

                                //添加数据到集合
                                noticeList.add(noticeVo);
                            }

                            if(noticeList.size()>0){
                                adapter.addAllData(noticeList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace ();
                    }
                }

                @Override
                public void onFailure (int code, String msg, String body) {
                    if (isFinishing()) {
                        return;
                    }
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1) {
                        page--;
                    }
                    T.showShortIfEmpty ( msg, "获取数据失败" );
                }
            } );
        }
}
