/*
 * Drives a trading hall screen: a horizontal strip of classify items, a header grid, a two-column
 * paged item list, a right-side popup for picking a sort and a category, and a floating live-video
 * window. initData calls getCategory, whose response fills the strip, selects the first classify
 * and calls getConsign. Each later change (strip tap, pull-to-refresh, load-more, popup confirm)
 * sets page and calls getConsign again. getConsign's response refills the header grid and the
 * popup's category list fenlei, and appends rows to the list adapter. The filter state lives in
 * fields that all these callbacks share: page, sort, classify_id, section_id, old_class_id and
 * integral_option_id.
 */
package com.pridafen.paimai.view.fragment.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.AType;
import com.pridafen.paimai.bean.FenleiBean;
import com.pridafen.paimai.bean.Fruit;
import com.pridafen.paimai.bean.NoticeVo;
import com.pridafen.paimai.liveutils.ShowXuanFu;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.HorizontalListView;
import com.pridafen.paimai.utils.MyGridView;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.FenleiAdapter;
import com.pridafen.paimai.view.FruitAdapter;
import com.pridafen.paimai.view.HorizontalListViewAdapter;
import com.pridafen.paimai.view.RecyclerViewAdapter;
import com.pridafen.paimai.view.base.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易大厅
 */
public class TradeMainFragment extends BaseFragment {
	/**
	 * Popup category list, rebuilt from old_classify on each getConsign response; showPopwindow
	 * reads it when the popup opens.
	 */
	private List<FenleiBean> fenlei;
	FrameLayout fl_first;
	private HorizontalListView hlv;
	private HorizontalListViewAdapter horizontalListViewAdapter;
	/**
	 * Set to the first integral option's id (or 0) by getCategory and sent with every getConsign
	 * request.
	 */
	int integral_option_id;
	/**
	 * Classify id selected in the strip; refresh and load-more reuse it as the request id.
	 */
	int classify_id;
	LinearLayout zsmysj;
	RefreshLayout refreshLayout;
	/**
	 * Names of the integral options, rebuilt on each getCategory response.
	 */
	private List<String> splist;
	LinearLayout sxjz;
	private TextView tv_title_sx;
	private RecyclerView recyclerView;
	PopupWindow window;
	MyGridView wode;
	/**
	 * Rows parsed from the latest getConsign response; it is cleared before each refill.
	 */
	private ArrayList<NoticeVo> noticeList = new ArrayList<>();
	RecyclerViewAdapter adapter = null;
	/**
	 * 1-based page number read by getConsign when it sends the request; a failed later page lowers
	 * it again.
	 */
	int page = 1;
	private List<AType> atypes = new ArrayList<>();
	private List<AType> integralOptions = new ArrayList<>();
	/**
	 * Sort sent with each request: 0 after reset or a strip tap, 2 or 1 after tapping one of the
	 * popup's two rows.
	 */
	int sort = 0;
	/**
	 * Entries of the "types" array; the first one's id becomes typeId for the next getCategory
	 * call.
	 */
	private List<FenleiBean> head = new ArrayList<>();
	/**
	 * Popup category id, 0 when none is chosen; sent as the last argument of getConsign.
	 */
	private int old_class_id = 0;
	/**
	 * Classify id used by the popup's confirm; it is also stored through SPUtils under
	 * "section_id".
	 */
	private int section_id = 0;
	private ArrayList<Fruit> fruits = new ArrayList<>();
	FruitAdapter fruitAdapter = null;

	/**
	 * Inflates the layout, binds the views and wires the refresh, load-more, strip and popup
	 * listeners. It does not request any data.
	 */
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_trade_main, container, false);

		fl_first = (FrameLayout) view.findViewById(R.id.fl_first);
		fl_first.setFocusable(true);

		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
		//禁止越界
		refreshLayout.setEnableOverScrollDrag(false);
		refreshLayout.setEnableOverScrollBounce(false);
		refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
		// Content is disabled during refresh and load-more, so the list can't be touched while it
		// is being reloaded.
		refreshLayout.setDisableContentWhenRefresh(true);
		refreshLayout.setDisableContentWhenLoading(true);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// The refresh animation ends after 1000 ms, whatever the request does. The reload
				// then runs on its own with the current classify, category and sort.
				refreshLayout.finishRefresh(1000);
				page = 1;
				adapter.clearData();
				getConsign(classify_id, old_class_id);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Load-more ends at once. page is incremented before the request so that the next
				// page is asked for, and put back if the request fails.
				refreshLayout.finishLoadMore(0);
				page++;
				getConsign(classify_id, old_class_id);
			}
		});

		tv_title_sx = (TextView) view.findViewById(R.id.tv_title_sx);
		// Tapping the title opens the filter popup on the right.
		tv_title_sx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopwindow();
			}
		});

		sxjz = (LinearLayout) view.findViewById(R.id.sxjz);

		zsmysj = (LinearLayout) view.findViewById(R.id.zsmysj);
		//横向滑动菜单
		hlv= (HorizontalListView) view.findViewById(R.id.jf_hlv);
		wode = (MyGridView) view.findViewById(R.id.jf_wode);

		hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
				// The position indexes atypes, the classify list the strip shows, so section_id
				// and classify_id both take the tapped classify id.
				section_id = atypes.get(position).getId();
				SPUtils.put("section_id", section_id);
				// A new classify drops the popup category and the sort, restarts at page 1 and
				// clears the no-more-data flag so load-more works again.
				old_class_id=0;
				sort=0;
				page = 1;
				refreshLayout.setNoMoreData(false);
				// The tapped item is marked checked and the others unchecked. The reload runs for
				// each item whose name equals the tapped item's name, including the tapped item
				// itself, so duplicate names send the same request more than once.
				for (int j = 0; j < atypes.size(); j++) {
					if(atypes.get(position).getName().equals(atypes.get(j).getName())){
						atypes.get(position).setChick(true);
						classify_id =atypes.get(position).getId();
						adapter.clearData();
						noticeList.clear();
						adapter.notifyDataSetChanged();
						getConsign(classify_id,old_class_id);
						horizontalListViewAdapter.notifyDataSetChanged();
					}else {
						atypes.get(j).setChick(false);
					}
				}
			}
		});

		recyclerView = (RecyclerView) view.findViewById(R.id.jf_jipai);
		adapter = new RecyclerViewAdapter(mContext);
		// Two columns; the adapter is created once here and later reused and cleared, never
		// replaced.
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
		recyclerView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The live room is checked on every resume, so the floating window follows the room's
		// current status each time the screen returns.
		getShowXF();

	}

	/**
	 * Asks for the live room. An online room gets its pull-rtmp URL shown in fl_first; any other
	 * status hides fl_first.
	 */
	private void getShowXF() {
		Api.getLiveroom(mContext, new Callback() {
			@Override
			public void onStart() {
				if (isFinishing()) {
					return;
				}
			}

			@Override
			public void onSuccess(String res) {

				if (isFinishing()) {
					return;
				}

				// The payload path is data, then live_urls, then "pull-rtmp". The URL is read for an
				// online room alone; a missing field there throws before the visibility change, so
				// fl_first keeps its previous state.
				try {
					JSONObject jsonObject = new JSONObject(res);
					String data = jsonObject.getString("data");

					JSONObject datajsonObject = new JSONObject(data);
					String live_status = datajsonObject.getString("live_status");
					if (live_status.equals("online")) {
						String live_urls = datajsonObject.getString("live_urls");

						JSONObject jsonObject_urls = new JSONObject(live_urls);
						String pullRtmp = jsonObject_urls.getString("pull-rtmp");
						// The player is started in fl_first before fl_first is made visible.
						showLiveWindow(pullRtmp);
						fl_first.setVisibility(View.VISIBLE);
					}else{
						fl_first.setVisibility(View.GONE);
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
			}
		});
	}

	//显示小窗悬浮
	public void showLiveWindow(String playUrl) {
		//显示

		new ShowXuanFu().showLiveWindow(mContext, fl_first, playUrl);

	}
	/**
	 * The first load only requests categories; the list is loaded once that response arrives.
	 */
	@Override
	protected void initData() {
		getCategory();
	}

	/**
	 * A new popup and a new category adapter are built on each opening. Both sort rows start in
	 * the unselected look, and the sort field is not read here.
	 */
	private void showPopwindow() {//窗口内容
		final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = layoutInflater.inflate(R.layout.popwindow_right_view, null);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Width is 7/10 of the screen width, multiplied before dividing: 1080 px gives 7560 / 10 =
		// 756 px. Height fills the parent.
		window = new PopupWindow(popView, dm.widthPixels * 7 / 10, WindowManager
				.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);

		ColorDrawable drawable = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(drawable);

		window.setAnimationStyle(R.style.mypopwindow_anim_style_right);

		// Anchored to the host activity's view ll_jifenshangcheng, at the right edge.
		window.showAtLocation((View) getActivity().findViewById(R.id.ll_jifenshangcheng), Gravity.RIGHT, 0, 0);

		// 重置和完成
		final RelativeLayout rl_g_d = (RelativeLayout) popView.findViewById(R.id.rl_g_d);
		final TextView tv_g_d = (TextView) popView.findViewById(R.id.tv_g_d);
		final ImageView img_g_d= (ImageView) popView.findViewById(R.id.img_g_d);

		final RelativeLayout rl_d_g = (RelativeLayout) popView.findViewById(R.id.rl_d_g);
		final TextView tv_d_g = (TextView) popView.findViewById(R.id.tv_d_g);
		final ImageView img_d_g= (ImageView) popView.findViewById(R.id.img_d_g);

		TextView tv_cz = (TextView) popView.findViewById(R.id.jfsc_cz);
		TextView tv_qr = (TextView) popView.findViewById(R.id.jfsc_qr);

		rl_g_d.setBackgroundResource(R.drawable.shape_f6f6f6_3);//渐变背景
		rl_d_g.setBackgroundResource(R.drawable.shape_f6f6f6_3);
		tv_g_d.setTextColor(Color.parseColor("#666666"));
		tv_d_g.setTextColor(Color.parseColor("#666666"));
		img_g_d.setVisibility(View.GONE);
		img_d_g.setVisibility(View.GONE);
		// Reset restores the look of both rows and of the categories and drops the sort and the
		// category.
		tv_cz.setOnClickListener(new View.OnClickListener() {//重置
			@Override
			public void onClick(View v) {
				sort=0;
				old_class_id=0;
				// Takes the adapter from the grid and sets its position to -1, which matches no
				// list index.
				FenleiAdapter categories = (FenleiAdapter) ((MyGridView) popView.findViewById(R.id.jfsc_fl)).getAdapter();
				categories.setmPosition(-1);
				categories.notifyDataSetChanged();
				rl_g_d.setBackgroundResource(R.drawable.shape_f6f6f6_3);//渐变背景
				rl_d_g.setBackgroundResource(R.drawable.shape_f6f6f6_3);
				tv_g_d.setTextColor(Color.parseColor("#666666"));
				tv_d_g.setTextColor(Color.parseColor("#666666"));
				img_g_d.setVisibility(View.GONE);
				img_d_g.setVisibility(View.GONE);
			}
		});
		// Confirm passes section_id, the classify id shown, as the id and starts again at page 1.
		// sort comes from the last tapped row and old_class_id from the last tapped category.
		tv_qr.setOnClickListener(new View.OnClickListener() {//完成
			@Override
			public void onClick(View v) {
				adapter.clearData();
				noticeList.clear();
				page = 1;
				refreshLayout.setNoMoreData(false);
				getConsign(section_id, old_class_id);//加入积分分类参数
				window.dismiss();
			}
		});

		// This row sets sort 2, highlights itself and resets the other row; the row below does the
		// reverse with sort 1.
		rl_g_d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sort=2;
				rl_g_d.setBackgroundResource(R.drawable.shape_ffefe5_3);//渐变背景
				rl_d_g.setBackgroundResource(R.drawable.shape_f6f6f6_3);
				tv_g_d.setTextColor(Color.parseColor("#ff822e"));
				tv_d_g.setTextColor(Color.parseColor("#666666"));
				img_g_d.setVisibility(View.VISIBLE);
				img_d_g.setVisibility(View.GONE);
			}
		});
		rl_d_g.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sort=1;
				rl_d_g.setBackgroundResource(R.drawable.shape_ffefe5_3);//渐变背景
				rl_g_d.setBackgroundResource(R.drawable.shape_f6f6f6_3);
				tv_d_g.setTextColor(Color.parseColor("#ff822e"));
				tv_g_d.setTextColor(Color.parseColor("#666666"));
				img_d_g.setVisibility(View.VISIBLE);
				img_g_d.setVisibility(View.GONE);
			}
		});

		// Filled from fenlei as set by the latest getConsign response.
		MyGridView gv = (MyGridView) popView.findViewById(R.id.jfsc_fl);
		final FenleiAdapter fenleiAdapter=new FenleiAdapter(mContext,fenlei);
		gv.setAdapter(fenleiAdapter);
		fenleiAdapter.setOnItemClickListener(new FenleiAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The chosen id is stored at once. The next getConsign call uses it, whether that
				// call comes from confirm, refresh or load-more.
				old_class_id=fenlei.get(position).getId();
				fenleiAdapter.setmPosition(position);
				fenleiAdapter.notifyDataSetChanged();
			}
		});
	}


	/**
	 * 默认选中第一主题并重新获取数据
	 */
	public void getCk(int k) {
		getCategory();

		page = 1;

		for (int j = 0; j < atypes.size(); j++) {

			if (j == 0) {
				atypes.get(0).setChick(true);
				horizontalListViewAdapter.notifyDataSetChanged();
			} else {
				atypes.get(j).setChick(false);
			}
		}
	}


	/**
	 * Requests the strategy data using the first head entry's id, or 0 when head is empty, as on
	 * the first call. The response rebuilds atypes, head and integralOptions, then loads page 1 of
	 * the first classify.
	 */
	public void getCategory() {
		//获取分类
		int typeId=0;
		if (head.size()>0){
			FenleiBean fenleiBean=head.get(0);
			typeId=fenleiBean.getId();
		}


		Api.checkStrategy(mContext, typeId, new Callback() {
			@Override
			public void onStart() {
				if (isFinishing()) {
					return;
				}
			}

			@Override
			public void onSuccess(String res) {
				if (isFinishing()) {
					return;
				}

				try {
					JSONObject jsonObject = new JSONObject(res);
					String data = jsonObject.getString("data");

					JSONObject dataJsonObject = new JSONObject(data);
					JSONArray classify = dataJsonObject.getJSONArray("classify");
					if (atypes.size() > 0) {
						atypes.clear();
					}
					// Only the first classify item starts checked, matching the classify_id chosen
					// below.
					for (int i = 0; i < classify.length(); i++) {
						JSONObject object = classify.getJSONObject(i);
						AType a = new AType();
						int id = object.getInt("id");
						String name = object.getString("name");
						if (i == 0) {
							a.setChick(true);
						} else {
							a.setChick(false);
						}
						a.setId(id);
						a.setName(name);
						atypes.add(a);
					}

					// The field and the stored preference get the first classify id. An empty
					// classify array throws JSONException here, and nothing after this line runs.
					section_id=classify.getJSONObject(0).getInt("id");
					SPUtils.put("section_id",section_id);

					final JSONArray types = dataJsonObject.getJSONArray("types");
					if (head.size() > 0) {
						head.clear();
					}
					for (int i = 0; i < types.length(); i++) {
						JSONObject object = types.getJSONObject(i);
						int id = object.getInt("id");
						String name = object.getString("name");
						FenleiBean f = new FenleiBean(id, name);
						head.add(f);
					}
					JSONArray integralOptionArray = dataJsonObject.getJSONArray("integral_options");
					if (integralOptions.size() > 0) {
						integralOptions.clear();
					}
					splist=new ArrayList<>();
					for (int i = 0; i < integralOptionArray.length(); i++) {
						JSONObject object = integralOptionArray.getJSONObject(i);
						AType aType = new AType();
						int oid = object.getInt("id");
						String name = object.getString("name");
						aType.setId(oid);
						aType.setName(name);
						integralOptions.add(aType);
						splist.add(name);
					}
					// Reads the first integral option. An empty integral_options array leaves 0,
					// no integral option.
					integral_option_id=integralOptions.size() > 0 ? integralOptions.get(0).getId() : 0;
					// A new strip adapter is bound for each response, over the refilled atypes
					// list.
					horizontalListViewAdapter = new HorizontalListViewAdapter(mContext, atypes);
					hlv.setAdapter(horizontalListViewAdapter);
					page=1;
					// Loads with category 0 even though the old_class_id field keeps its value;
					// sort also keeps its value.
					classify_id = atypes.get(0).getId();
					adapter.clearData();
					getConsign(classify_id,0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int code, String msg, String body) {
				if (isFinishing()) {
					return;
				}
				T.showShortIfEmpty(msg, "获取数据失败");
			}
		});
	}

	/**
	 * id is the classify id and classif_id is the category. page, sort and integral_option_id are
	 * read from the fields when the request is built.
	 */
	private void getConsign(int id, final int classif_id) {//请求数据

		Api.infointegral(mContext, page, id,sort,integral_option_id,classif_id, new Callback() {
			@Override
			public void onStart() {
				if (isFinishing()) {
					return;
				}
				// The progress dialog shown here is hidden again on both success and failure.
				showProgressDialog(true);
			}

			@Override
			public void onSuccess(String res) {


				if (isFinishing()) {
					return;
				}
				showProgressDialog(false);
				try {

					JSONObject jsonObject = new JSONObject(res);

					JSONObject data = jsonObject.getJSONObject("data");

					JSONArray headers = data.getJSONArray("headers");
					JSONArray old_classify = data.getJSONArray("old_classify");
					fenlei = new ArrayList<>();
					if (fenlei.size() > 0) {
						fenlei.clear();
					}

					for (int i = 0; i < old_classify.length(); i++) {
						JSONObject object = old_classify.getJSONObject(i);
						int id = object.getInt("id");
						String name = object.getString("name");
						FenleiBean f = new FenleiBean(id, name);
						fenlei.add(f);
					}

					if (fruits.size() > 0) {
						fruits.clear();
					}
					for (int i = 0; i < headers.length(); i++) {
						JSONObject object = headers.getJSONObject(i);
						String title = object.getString("title");
						String text = object.getString("text");
						String tips = object.getString("tips");
						Fruit f = new Fruit(title, text,tips);
						fruits.add(f);
					}


					// A new FruitAdapter is built for each response from fruits, which is cleared
					// and refilled just before.
					fruitAdapter = new FruitAdapter(mContext,R.layout.fruit_item, fruits);
					// The header grid gets a new adapter for each response, one item per header
					// entry.
					wode.setAdapter(fruitAdapter);


					JSONArray rows = data.getJSONArray("rows");
					// An empty first page shows the empty view zsmysj and hides the list. An empty
					// later page marks the end so load-more stops. On page 1, whatever noticeList
					// still holds is passed to addAllData.
					if (rows.length() == 0) {
						if (page == 1) {
							sxjz.setVisibility(View.GONE);
							zsmysj.setVisibility(View.VISIBLE);
						} else {
							if (noticeList.size() > 0) {
								noticeList.clear();
								adapter.notifyDataSetChanged();
							}
							refreshLayout.finishLoadMoreWithNoMoreData();
							refreshLayout.setNoMoreData(true);
						}
						// On page 1, noticeList may still hold rows from before; on a later page
						// it has just been cleared.
						adapter.addAllData(noticeList);
					} else {
						zsmysj.setVisibility(View.GONE);
						sxjz.setVisibility(View.VISIBLE);
						if (noticeList.size() > 0) {
							noticeList.clear();
							adapter.notifyDataSetChanged();
						}


						// Each row must carry every key read below. A missing key throws, and the
						// catch only logs it: rows already parsed from this page stay in
						// noticeList but are never given to the adapter.
						for (int i = 0; i < rows.length(); i++) {
							JSONObject object = rows.getJSONObject(i);
							NoticeVo n = new NoticeVo();

							int type = object.getInt("type");
							int id = object.getInt("id");
							String title = object.getString("title");
							String image = object.getString("image");
							double price = object.getDouble("price");
							int integral = object.getInt("integral");
							int status = object.getInt("status");
							String timeStr = object.getString("timeStr");
							int is_del = object.getInt("is_del");
							int onePriceStatus = object.getInt("onePriceStatus");

							n.setIs_vip(object.getInt("is_vip"));
							n.setType(type);
							n.setId(id);
							n.setTitle(title);
							n.setImage(image);
							n.setPrice(price);
							n.setIntegral(integral);
							n.setStatus(status);
							n.setTimeStr(timeStr);
							n.setIs_del(is_del);
							n.setOnePriceStatus(onePriceStatus);

							noticeList.add(n);
						}
						if (noticeList.size() > 0) {
							// Appends this page's rows to the adapter; the earlier pages' rows
							// stay in the adapter.
							adapter.addAllData(noticeList, "1");
						}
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
				// On failure the list and the empty view keep their current state; only the dialog
				// is hidden and a message is shown.
				showProgressDialog(false);
				// A failed later page is asked for again by the next load-more.
				if (page > 1) {
					page--;
				}

				T.showShortIfEmpty(msg, "获取数据失败");
			}
		});
	}

//清除筛选之前的显示
	public void qchu(){

	}


}
