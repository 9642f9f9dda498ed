/*
 * Drives the chat and interaction overlay of a live stream: a chat list, a featured goods card, a
 * goods popup, red envelope countdowns, gift rows and full-screen gift animations. initData starts
 * and binds the chat socket service and registers a local receiver. Each message the service
 * broadcasts is parsed in ChatMessageReceiver and routed by msg_type into shared lists and views,
 * which getSave also fills from cached init JSON and getCurrent and the REST calls add to. Gift
 * rows are tagged with a gift code and a last-update time, and a one-second timer sweeps out stale
 * ones. redInfoList is a queue whose head drives the envelope countdown, and giftList queues
 * animation names while one plays; onDestroyView undoes the binding, receiver, service and timer,
 * so initData must have run first.
 */
package com.pridafen.paimai.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.ChatBean;
import com.pridafen.paimai.bean.GiftBean;
import com.pridafen.paimai.bean.GiftMsgBean;
import com.pridafen.paimai.bean.LivechatGoods;
import com.pridafen.paimai.bean.RedInfo;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.ChatWebSocketClientService;
import com.pridafen.paimai.utils.JWebSocketClient;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.SpManage;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.LivechatGoodsAdapter;
import com.pridafen.paimai.view.activity.LkAlertDIalog;
import com.pridafen.paimai.view.base.BaseFragment;
import com.pridafen.paimai.widgets.ChatDialog;
import com.pridafen.paimai.widgets.FrescoImageView;
import com.pridafen.paimai.widgets.GiftMainDialog;
import com.pridafen.paimai.widgets.MagicTextView;
import com.pridafen.paimai.widgets.RedDialog;
import com.pridafen.paimai.widgets.RedpackgeDialog;
import com.hjq.toast.ToastUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播——聊天互动
 */
public class InteractiveFragment extends BaseFragment implements View.OnClickListener {

  /**
   * One full-screen SVGA player shared by every gift animation; it is made visible on decode and
   * hidden again when a play finishes.
   */
  private SVGAImageView imageView;
  private SVGAParser svgaParser;

  /**
   * Holds the gift rows. Each row's tag is the gift code, and its iv_gift child's tag is the last
   * time in ms the row was added or bumped, which the sweep and showGift compare.
   */
  private LinearLayout ll_gift_group;
  private NumberAnim giftNumberAnim;
  private TranslateAnimation inAnim;
  private TextView tv_name_live;
  private FrescoImageView liveonline_avatar_iv, fiv_tj_goods;

  private TextView tv_redpackage_num;
  private TextView tv_red_ljlq;


  private ListView listView;
  /**
   * Both flags are set together in bindService, and onDestroyView clears each one so unbinding,
   * unregistering and stopping the service happen once.
   */
  private boolean isbindIntent = false;
  private boolean isBindService = false;
  private Intent bindIntent;
  private ChatWebSocketClientService.ChatWebSocketClientBinder binder;
  private LivechatAdapter adapter_chatMessage;
  private ChatMessageReceiver chatMessageReceiver;

  private ChatWebSocketClientService jWebSClientService;

  private JWebSocketClient client;
  boolean isReceiverRegistered = false;

  /**
   * Chat rows in arrival order; every change rebuilds the list adapter over this list.
   */
  private List<ChatBean> chatMessageList = new ArrayList<>();
  /**
   * Envelope queue. Only the head is shown, counted down and opened; later entries wait until the
   * head's countdown ends.
   */
  private List<RedInfo> redInfoList = new ArrayList<>();
  private List<GiftBean> giftBeanList = new ArrayList<>();
  /**
   * Asset names waiting while another animation plays, taken from the front.
   */
  private List<String> giftList = new ArrayList<>();
  private List<GiftMsgBean> giftMsgBeanList = new ArrayList<>();

  private LivechatGoodsAdapter livechatGoodsAdapter = null;
  private ArrayList<LivechatGoods> goodsList = new ArrayList<>();

  private LinearLayout ll_tj_main;
  private TextView tv_tj_ck;
  /**
   * -1 means no featured goods is set; tv_tj_ck refuses to open anything while either is -1.
   */
  private int tj_id = -1;
  private int tj_type = -1;
  private TextView tv_tj_title, tv_tj_amount, tv_tj_suffix;
  private String mPullUrl;
  private TextView tv_online_num;
  /**
   * Overwritten by the cached init data and by live-status-changed messages.
   */
  private String live_status = "offline";
  private String usable_account, usable_integral;

  private CountdownView cv_red_djs, cv_live_top;

  private ChatDialog mChatDialog = null;
  private LinearLayout ll_et_chatmessage;
  private RelativeLayout rl_red;
  private ImageView img_live_red, img_live_gift, img_live_goods;
  private RedpackgeDialog redpackgeDialog = null;
  private GiftMainDialog giftMainDialog = null;

  /**
   * Both objects are used by showGift, so this must run before any gift message is handled;
   * initData calls it once per view.
   */
  private void initAnim() {
    giftNumberAnim = new NumberAnim();
    inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.gift_in);
  }

  /**
   * A gift whose code already has a row bumps that row's count; a new code gets a new row that
   * slides in, after the oldest of the first two rows is removed when three are present.
   */
  private void showGift(GiftMsgBean giftMsgbean) {
    /*1.根据礼物Tag获取当前礼物*/
    View oldGiftView = ll_gift_group.findViewWithTag(giftMsgbean.getCode());
    if (oldGiftView == null) {//礼物不存在
      if (ll_gift_group.getChildCount() >= 3) {//达到3个礼物,移除较早的一个
        // Only rows 0 and 1 are compared and the older one leaves; e.g. times 5000 and 4200 remove
        // row 1. Removal waits for the out animation, so the group briefly holds four rows.
        if ((Long) ll_gift_group.getChildAt(0).findViewById(R.id.iv_gift).getTag() > (Long) ll_gift_group.getChildAt(1).findViewById(R.id.iv_gift).getTag()) {
          removeGiftView(1);
        } else {
          removeGiftView(0);
        }
      }

      final View giftView = setNewGiftView(giftMsgbean);
      ll_gift_group.addView(giftView);
      // The count pop is started from the slide-in's end, so the number animates on a row that is
      // already in place.
      giftView.startAnimation(inAnim);
      // 数字增加动画
      final MagicTextView mtv_giftNum = giftView.findViewById(R.id.mtv_giftNum);
      inAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          giftNumberAnim.showAnimator(mtv_giftNum);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
    } else { //礼物存在
      // Refreshing the time keeps a row that keeps getting gifts from the 3000 ms sweep.
      oldGiftView.findViewById(R.id.iv_gift).setTag(System.currentTimeMillis());
      MagicTextView mtv_giftnum = oldGiftView.findViewById(R.id.mtv_giftNum);
      // The count lives in the tag as an Integer. Each message adds one: tag 2 becomes 3 and the
      // text x3, with the x in #FFE17E and the digits at 22/12, about 1.83 times the size.
      int oldNum = (int) mtv_giftnum.getTag();
      int newNum = oldNum + 1;
      //显示数字
      SpannableString countSpan = new SpannableString("x" + newNum);
      countSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE17E")), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
      float ratio = 22f / 12;
      countSpan.setSpan(new RelativeSizeSpan(ratio), 1, countSpan.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
      mtv_giftnum.setText(countSpan);
      mtv_giftnum.setTag(newNum);
      giftNumberAnim.showAnimator(mtv_giftnum);
    }

    // Runs for new and repeated gifts alike. Ids 21 to 24 each play the asset named here; any
    // other id shows only the row.
    switch (giftMsgbean.getGift_id()) {
      case 21:
        playGiftAnimation("bianpao");
        break;
      case 22:
        playGiftAnimation("motuoche");
        break;
      case 23:
        playGiftAnimation("paoche");
        break;
      case 24:
        playGiftAnimation("feiji");
        break;
      default:

        break;
    }
  }

  private View setNewGiftView(GiftMsgBean giftMsgbean) {
    // Inflated without a parent, so the layout params below are set by hand; the 10 margin is in
    // pixels.
    View item = LayoutInflater.from(mContext).inflate(R.layout.giftmsg_item, null);
    //设置Tag
    item.setTag(giftMsgbean.getCode());
    FrescoImageView iv_gift = item.findViewById(R.id.iv_gift);
    // The starting time that the sweep and the three-row eviction compare.
    iv_gift.setTag(System.currentTimeMillis());
    iv_gift.loadView(giftMsgbean.getIcon_url(), R.drawable.live_mopi);

    FrescoImageView cv_send_gift_userIcon = item.findViewById(R.id.cv_send_gift_userIcon);
    cv_send_gift_userIcon.loadView(giftMsgbean.getAvatar(), R.drawable.user_head);
    ((TextView) item.findViewById(R.id.tv_send_name)).setText(giftMsgbean.getNick_name());
    ((TextView) item.findViewById(R.id.tv_send_item)).setText("送" + giftMsgbean.getTitle());

    MagicTextView giftNumView = item.findViewById(R.id.mtv_giftNum);
    // Tag 1 and text x1 agree, so the first bump yields x2.
    giftNumView.setTag(1);
    giftNumView.setText("x1");
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.topMargin = 10;
    item.setLayoutParams(lp);

    return item;
  }

  /**
   * The row is removed only after its out animation finishes. Each row gets an animation of its
   * own, so rows that leave together each end and are removed.
   */
  private void removeGiftView(final int index) {
    // The view is captured now, so later index shifts cannot change which row leaves.
    final View removeGiftView = ll_gift_group.getChildAt(index);
    final Animation outAnim = AnimationUtils.loadAnimation(mContext, R.anim.gift_out);
    outAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        ll_gift_group.removeView(removeGiftView);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    // Posting starts the animation on the view's next message-loop turn rather than mid-call.
    removeGiftView.post(new Runnable() {
      @Override
      public void run() {
        removeGiftView.startAnimation(outAnim);
      }
    });
  }

  private Timer timer;

  /**
   * Sweeps every 1000 ms, starting immediately. A row whose timestamp is 3000 ms or more old is
   * animated out, so an idle row lingers 3 to 4 seconds. The rows are read on the UI thread, which
   * adds and removes them.
   */
  private void clearTiming() {
    // The timer thread only posts; all reads of the rows happen on the UI thread.
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        ll_gift_group.post(new Runnable() {
          @Override
          public void run() {

            int giftCount = ll_gift_group.getChildCount();
            long currentTime = System.currentTimeMillis();

            // Indices stay valid through the loop because removeGiftView detaches a row only when
            // its out animation ends, not here.
            for (int i = 0; i < giftCount; i++) {
              long startTime = (long) ll_gift_group.getChildAt(i).findViewById(R.id.iv_gift).getTag();
              if (currentTime - startTime >= 3000) {
                removeGiftView(i);
              }
            }
          }
        });
      }
    }, 0, 1000);
  }

  /**
   * Resets chat, gift and red envelope lists, seeds the house-rules notice as the first chat row,
   * then reloads the cached init data.
   */
  public void pullFrist() {
    // Only chat, gifts and envelopes are cleared; goodsList and the featured card keep their state
    // unless the cached data overwrites the card.
    if (chatMessageList.size() > 0) {
      chatMessageList.clear();
    }
    if (giftBeanList.size() > 0) {
      giftBeanList.clear();
    }
    redInfoList.clear();

    // The seeded row uses the flag xt, while own sends use yes and received rows use no.
    ChatBean bean = new ChatBean("", "xt", "live-status-changed", "", "云鹿直播倡导文明直播，诚信交\n" +
        "易，将会对内容进行24小时的在线\n" +
        "巡查。任何传播违法、违规、低俗\n" +
        "、暴力、引导站外交易等不良信息\n" +
        "将会封停账号。", "User");
    chatMessageList.add(bean);
    // The list is shown before getSave runs, so the notice appears even when the cached data fails
    // to parse.
    initChatMsgListView();
    getSave();
  }

  /**
   * Reads keys in a fixed order. The first missing or mistyped key throws and everything after it
   * is skipped while earlier parts stay applied; e.g. a missing live_urls keeps the gift list and
   * status but loads no goods, envelopes or header. A stored value that is not a JSON object loads
   * nothing.
   */
  private void getSave() {
    String chatinit = String.valueOf(SPUtils.get("chatinit", ""));
    try {
      JSONObject jsonObject = new JSONObject(chatinit);
      //礼物列表
      JSONArray gift_list = jsonObject.getJSONArray("gift_list");
      // Appends to giftBeanList, which the gift dialog receives when opened; pullFrist clears it
      // first.
      for (int i = 0; i < gift_list.length(); i++) {
        JSONObject jsonObject1 = gift_list.getJSONObject(i);
        int gift_id = jsonObject1.getInt("gift_id");
        String amount = jsonObject1.getString("amount");
        String title = jsonObject1.getString("title");
        String icon_url = jsonObject1.getString("icon_url");
        GiftBean giftBean = new GiftBean(gift_id, amount, title, icon_url);
        giftBeanList.add(giftBean);
      }
      //直播状态
      live_status = jsonObject.getString("live_status");
      //直播地址
      String live_urls = jsonObject.getString("live_urls");
      JSONObject jsonObject_live_urls = new JSONObject(live_urls);
      mPullUrl = jsonObject_live_urls.getString("pull-rtmp");
      JSONArray goods_link = jsonObject.getJSONArray("goods_link");
      // Each entry overwrites the featured card, so the last entry wins; an empty array leaves the
      // card as it was.
      for (int i = 0; i < goods_link.length(); i++) {
        JSONObject jsonObject1 = goods_link.getJSONObject(i);
        String amount = jsonObject1.getString("amount");
        String image = jsonObject1.getString("image");
        String suffix = jsonObject1.getString("suffix");
        String title = jsonObject1.getString("title");
        int id = jsonObject1.getInt("id");
        int type = jsonObject1.getInt("type");
        tj_id = id;
        tj_type = type;
        ll_tj_main.setVisibility(View.VISIBLE);
        fiv_tj_goods.loadView(image, R.mipmap.zsmysj);
        tv_tj_title.setText(title);
        tv_tj_amount.setText(amount);
        tv_tj_suffix.setText(suffix);
      }
      JSONArray redenvelope_list = jsonObject.getJSONArray("redenvelope_list");
      for (int i = 0; i < redenvelope_list.length(); i++) {
        JSONObject jsonObject1 = redenvelope_list.getJSONObject(i);
        int redenvelope_id = jsonObject1.getInt("redenvelope_id");
        int expires_at = jsonObject1.getInt("expires_at");
        String amount = jsonObject1.getString("amount");
        String avatar = jsonObject1.getString("avatar");
        String nick_name = jsonObject1.getString("nick_name");
        String status = jsonObject1.getString("status");
        RedInfo redInfo = new RedInfo(redenvelope_id, expires_at, amount, avatar, nick_name, status);
        redInfoList.add(redInfo);
      }
      // Called once the whole envelope list is read, so the badge count and head are final.
      showRed();
      String broadcaster_avatar = jsonObject.getString("broadcaster_avatar");
      liveonline_avatar_iv.loadView(broadcaster_avatar, R.drawable.user_head);
      String broadcaster_nick_name = jsonObject.getString("broadcaster_nick_name");
      tv_name_live.setText("" + broadcaster_nick_name);

      String member_count = jsonObject.getString("member_count");
      tv_online_num.setText("" + member_count);
      usable_account = jsonObject.getString("usable_account");
      usable_integral = jsonObject.getString("usable_integral");

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows the head envelope, or hides the envelope area when the queue is empty. Each call
   * restarts the countdown from the head's expires_at and replaces its end listener.
   */
  private void showRed() {
    if (redInfoList.size() > 0) {
      if (redInfoList.size() > 1) {
        // The badge appears only with two or more envelopes and shows the total including the
        // head, e.g. 3 for three queued.
        tv_redpackage_num.setText("" + redInfoList.size());
        tv_redpackage_num.setVisibility(View.VISIBLE);
      } else {
        tv_redpackage_num.setVisibility(View.GONE);
      }
      rl_red.setVisibility(View.VISIBLE);


      int expires_at = redInfoList.get(0).getExpires_at();
      // Seconds to ms, e.g. 45 becomes 45000. The product fits an int only while expires_at stays
      // below 2147484.
      int djs_time = expires_at * 1000;
      cv_red_djs.start(djs_time);
      cv_red_djs.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
        @Override
        public void onEnd(CountdownView cv) {
          //当结束的时候调用
          cv_red_djs.setVisibility(View.GONE);
          tv_red_ljlq.setVisibility(View.VISIBLE);
          // On end the head is dropped and showRed recurses onto the next; with none left the area
          // hides.
          redInfoList.remove(0);
          showRed();
        }
      });
      // A status other than New or Opened leaves both views as they were.
      if (redInfoList.get(0).getStatus().equals("New")) {
        cv_red_djs.setVisibility(View.GONE);
        tv_red_ljlq.setVisibility(View.VISIBLE);
      } else if (redInfoList.get(0).getStatus().equals("Opened")) {
        cv_red_djs.setVisibility(View.VISIBLE);
        tv_red_ljlq.setVisibility(View.GONE);
      }

    } else {
      rl_red.setVisibility(View.GONE);
    }
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot false; the fragment machinery adds the view.
    View view = inflater.inflate(R.layout.fragment_interactive, container, false);

    imageView = view.findViewById(R.id.svgaiv);
    svgaParser = new SVGAParser(mContext);
    ll_gift_group = view.findViewById(R.id.ll_gift_group);
    tv_name_live = view.findViewById(R.id.tv_name_live);
    tv_redpackage_num = view.findViewById(R.id.tv_redpackage_num);
    tv_red_ljlq = view.findViewById(R.id.tv_red_ljlq);
    liveonline_avatar_iv = view.findViewById(R.id.liveonline_avatar_iv);
    fiv_tj_goods = view.findViewById(R.id.fiv_tj_goods);
    tv_tj_title = view.findViewById(R.id.tv_tj_title);
    tv_tj_amount = view.findViewById(R.id.tv_tj_amount);
    tv_tj_suffix = view.findViewById(R.id.tv_tj_suffix);

    tv_tj_ck = view.findViewById(R.id.tv_tj_ck);
    tv_tj_ck.setOnClickListener(this);
    tv_online_num = view.findViewById(R.id.tv_online_num);
    rl_red = view.findViewById(R.id.rl_red);
    rl_red.setOnClickListener(this);
    img_live_red = view.findViewById(R.id.img_live_red);
    img_live_red.setOnClickListener(this);
    img_live_gift = view.findViewById(R.id.img_live_gift);
    img_live_gift.setOnClickListener(this);
    img_live_goods = view.findViewById(R.id.img_live_goods);
    img_live_goods.setOnClickListener(this);
    cv_red_djs = view.findViewById(R.id.cv_red_djs);
    cv_live_top = view.findViewById(R.id.cv_live_top);
    ImageView iv_live_back = view.findViewById(R.id.iv_live_back);
    iv_live_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The back arrow closes the whole host activity, not only this fragment.
        getActivity().finish();
      }
    });

    ll_et_chatmessage = view.findViewById(R.id.ll_et_chatmessage);
    ll_et_chatmessage.setOnClickListener(this);
    ll_tj_main = view.findViewById(R.id.ll_tj_main);
    // The featured card stays hidden until goods arrive from the cache or a goods message.
    ll_tj_main.setVisibility(View.GONE);
    // Dialogs are built once per view and reused on every click.
    mChatDialog = new ChatDialog(mContext);
    listView = view.findViewById(R.id.chatmsg_listView);
    redpackgeDialog = new RedpackgeDialog(mContext);
    giftMainDialog = new GiftMainDialog(mContext);
    redBuilder = new RedDialog.Builder(mContext);
    return view;
  }

  @Override
  protected void initData() {

    /* 启动websocket */
    startJWebSClientService();
    bindService();
    doRegisterReceiver();
    getCurrent();
    initAnim();
    // Creates the timer that onDestroyView cancels.
    clearTiming();
  }

  private void getCurrent() {
    // Fetches the session countdown and goods list. On countdown end a logged-in user is sent to
    // the saved auction.
    Api.getCurrent(mContext, new Callback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(String json) {
        try {
          // The callback can arrive after the screen closes; without this check the code below
          // would touch a finished screen.
          if (isFinishing()) {
            return;
          }
          JSONObject jsonObject = new JSONObject(json);
          String data = jsonObject.getString("data");
          JSONObject jsonObject1 = new JSONObject(data);
          int start_timer = jsonObject1.getInt("start_timer");
          // start_timer is passed unchanged, unlike showRed, which multiplies by 1000.
          cv_live_top.start(start_timer);
          cv_live_top.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
              //当结束的时候调用

              int paimaichang_id = (int) SPUtils.get("paimaichang_id", -1);
              int paimaichang_type = (int) SPUtils.get("paimaichang_type", -1);
              if (App.getInstance().isLogin(mContext)) {
                if (paimaichang_type != -1 && paimaichang_id != -1) {
                  Activities.startSingleWithTitleActivity(mContext, paimaichang_id, paimaichang_type, 1.0, 1.0, 32);
                }
              }
            }
          });

          // Rows are appended to goodsList, never replacing earlier ones.
          JSONArray rows = jsonObject1.getJSONArray("rows");
          for (int i = 0; i < rows.length(); i++) {
            JSONObject jsonObject2 = rows.getJSONObject(i);
            int type = jsonObject2.getInt("type");
            int id = jsonObject2.getInt("id");
            String title = jsonObject2.getString("title");
            String image = jsonObject2.getString("image");
            double price = jsonObject2.getDouble("price");
            int integral = jsonObject2.getInt("integral");
            int status = jsonObject2.getInt("status");
            String timeStr = jsonObject2.getString("timeStr");
            int is_del = jsonObject2.getInt("is_del");
            int is_vip = jsonObject2.getInt("is_vip");
            int offerCount = jsonObject2.getInt("offerCount");
            LivechatGoods livechatGoods = new LivechatGoods(type, id, title, image, price, integral, status, timeStr, is_del, is_vip, offerCount);
            goodsList.add(livechatGoods);
          }
          // Rebuilds the adapter so the goods popup sees the appended rows.
          initLivechatGoods();

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int code, String message, String body) {
        if (isFinishing()) {
          return;
        }

        T.showShort(message);
      }
    });
  }

  /**
   * Builds a fresh adapter over goodsList. It is attached to a list only when the goods popup is
   * opened.
   */
  public void initLivechatGoods() {

    livechatGoodsAdapter = new LivechatGoodsAdapter(mContext, goodsList);


  }

  /**
   * Plays one animation at a time and queues the rest. E.g. feiji plays, then paoche arrives:
   * paoche is queued and plays when feiji finishes.
   */
  private void playGiftAnimation(String assetName) {
    if (!imageView.isAnimating()) {

      // Decoding is asynchronous; the view is shown and started only in onComplete.
      svgaParser.decodeFromAssets(assetName + ".svga", new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
          imageView.setVisibility(View.VISIBLE);
          SVGADrawable drawable = new SVGADrawable(videoItem);
          imageView.setImageDrawable(drawable);
          imageView.startAnimation();
        }

        @Override
        public void onError() {
        }
      });

      // The callback is set again on every direct play; its onFinished drives the queue.
      imageView.setCallback(new SVGACallback() {
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {
          imageView.setVisibility(View.GONE);
          // The head is read, replayed and then removed, so queued names play in arrival order.
          if (giftList.size() > 0) {
            playGiftAnimation(giftList.get(0));
            giftList.remove(0);
          }

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
      });
    } else {
      giftList.add(assetName);
    }

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_live_gift:
        // With an empty list the dialog keeps whatever list it already had.
        if (giftBeanList.size() > 0) {
          giftMainDialog.setList(giftBeanList);
        }
        giftMainDialog.show();

        break;
      case R.id.img_live_goods:

        showPopwindow();
        break;
      case R.id.img_live_red:
        //直播红包
        redpackgeDialog.show();

        break;
      case R.id.ll_et_chatmessage:
        mChatDialog.show();
        mChatDialog.showEdit();
        // The listener is set again on each open; the text typed goes to postSendMsg.
        mChatDialog.setMessagesOnclickListener(new ChatDialog.onMessageOnclickListener() {
          @Override
          public void onYesClick(String text) {
            postSendMsg(text);
          }
        });

        break;
      case R.id.rl_red:
        if (redInfoList.size() > 0) {
          // Only the head envelope can be opened; later ones wait behind it.
          RedInfo redInfo = redInfoList.get(0);
          redDialog = redBuilder.create();
          redBuilder.setRedInfo(redInfo);
          redDialog.show();
          // Closing the dialog refreshes this envelope's state through getRedLog.
          redDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              getRedLog(redInfo.getRedenvelope_id());
            }
          });

          // Back and outside taps cannot close it, so only the dialog's own controls trigger the
          // refresh.
          redDialog.setCanceledOnTouchOutside(false);
          redDialog.setCancelable(false);
        } else {
          ToastUtils.show("暂无红包可领取");
        }

        break;
      case R.id.tv_tj_ck:
        if (tj_id != -1 && tj_type != -1) {
          // Opens the featured goods using the id and type from the last goods message or cached
          // entry.
          Activities.startSingleWithTitleActivity(mContext, tj_id, tj_type,43);
        } else {
          T.showShort("无效商品！");
        }
        break;
    }
  }


  private RedDialog redDialog;
  private RedDialog.Builder redBuilder;

  /**
   * Only log entries flagged itsme overwrite the head of redInfoList, and only while the head is
   * still the envelope asked for. showRed runs once per log entry, restarting the head countdown
   * each time.
   */
  private void getRedLog(int redenvelope_id) {
    // Fetches an envelope's claim log and merges the caller's own claim into the queue head.
    Api.getRedLog(mContext, redenvelope_id, new Callback() {
      @Override
      public void onStart() {

      }

      @Override
      public void onSuccess(String json) {

        try {
          JSONObject jsonObject = new JSONObject(json);
          String data = jsonObject.getString("data");
          JSONObject jsonObject1 = new JSONObject(data);
          String status = jsonObject1.getString("status");
          int expires_at = jsonObject1.getInt("expires_at");
          // This local shadows the parameter, so the head is matched against the id in the
          // response.
          int redenvelope_id = jsonObject1.getInt("redenvelope_id");
          String logs = jsonObject1.getString("logs");
          JSONArray jsonArray = new JSONArray(logs);
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
            String amount = jsonObject2.getString("amount");
            String avatar = jsonObject2.getString("avatar");
            String nick_name = jsonObject2.getString("nick_name");
            boolean itsme = jsonObject2.getBoolean("itsme");
            if (itsme && redInfoList.size() > 0 && redInfoList.get(0).getRedenvelope_id() == redenvelope_id) {
              redInfoList.get(0).setRedenvelope_id(redenvelope_id);
              redInfoList.get(0).setExpires_at(expires_at);
              redInfoList.get(0).setAmount(amount);
              redInfoList.get(0).setAvatar(avatar);
              redInfoList.get(0).setNick_name(nick_name);
              redInfoList.get(0).setStatus(status);
            }
            showRed();

          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int code, String message, String body) {
        T.showShort(message);
      }
    });
  }

  /**
   * Sends chat text. The row shown comes from the server's reply, not from msg, and is added only
   * on success, flagged yes.
   */
  public void postSendMsg(String msg) {
    Api.postSendMsg(mContext, msg, new Callback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(String json) {
        if (isFinishing()) {
          return;
        }
        try {

          JSONObject jsonObject = new JSONObject(json);
          String data = jsonObject.getString("data");
          JSONObject jsonObject1 = new JSONObject(data);
          String avatar = jsonObject1.getString("avatar");
          String name = jsonObject1.getString("name");
          String text = jsonObject1.getString("text");
          String user_type = jsonObject1.getString("user_type");
          String msg_type = jsonObject1.getString("msg_type");
          ChatBean bean = new ChatBean(avatar, "yes", msg_type, name, text, user_type);


          chatMessageList.add(bean);


          initChatMsgListView();

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int code, String message, String body) {
        if (isFinishing()) {
          return;
        }
        T.showShort(message);
      }
    });
  }

  /**
   * Opens a full-screen goods popup over the activity, anchored to ll_chat_main looked up in the
   * host activity, so that layout must contain it.
   */
  public void showPopwindow() {
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // 引入窗口配置文件
    View view = inflater.inflate(R.layout.popwindow_livechatgoods, null);
    // 创建PopupWindow对象
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;
    final PopupWindow pop = new PopupWindow(view, width, height);
    //设置点击窗口外边窗口消失
    pop.setFocusable(true);
    pop.setAnimationStyle(R.style.mypopwindow_anim_style);
    pop.showAtLocation((View) getActivity().findViewById(R.id.ll_chat_main), Gravity.BOTTOM, 0, 0
    );
    LinearLayout ll_empty_chatgoods = view.findViewById(R.id.ll_empty_chatgoods);
    ImageView img_close = view.findViewById(R.id.img_close);
    img_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pop.dismiss();
      }
    });
    LinearLayout ll_outside = view.findViewById(R.id.ll_outside);
    ll_outside.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pop.dismiss();
      }
    });
    final ListView lv_zf_main = view.findViewById(R.id.lv_zf_main);
    // A non-empty goodsList implies the adapter exists, because every path that adds goods calls
    // initLivechatGoods.
    if (goodsList.size() > 0) {
      // The adapter is attached anew on each open, so goods appended since the last open are
      // shown.
      lv_zf_main.setAdapter(livechatGoodsAdapter);
      ll_empty_chatgoods.setVisibility(View.GONE);
      lv_zf_main.setVisibility(View.VISIBLE);
    } else {
      lv_zf_main.setVisibility(View.GONE);
      ll_empty_chatgoods.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void onResume() {
    super.onResume();


  }

  /**
   * 开启Service
   */
  private void startJWebSClientService() {
    // Starting the service keeps it alive on its own; the bind below only connects to it.
    Intent intent = new Intent(mContext, ChatWebSocketClientService.class);
    mContext.startService(intent);
  }

  /**
   * Binding is asynchronous, so binder, jWebSClientService and client stay null until this runs.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
      binder = (ChatWebSocketClientService.ChatWebSocketClientBinder) iBinder;
      jWebSClientService = binder.getService();
      client = jWebSClientService.client;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  };

  /**
   * 绑定服务
   */
  private void bindService() {
    isBindService = true;
    isbindIntent = true;
    bindIntent = new Intent(mContext, ChatWebSocketClientService.class);
    // BIND_AUTO_CREATE creates the service if startService has not yet done so.
    mContext.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /*注册广播*/
  private void doRegisterReceiver() {
    chatMessageReceiver = new ChatMessageReceiver();
    // The action must match the one the service broadcasts. Both go through this app's local
    // broadcasts, so no other app can deliver to the receiver or read the messages.
    IntentFilter filter = new IntentFilter("com.pridafen.paimai.servicecallback.contentccc");
    LocalBroadcastManager.getInstance(mContext).registerReceiver(chatMessageReceiver, filter);
    isReceiverRegistered = true;
  }

  /**
   * Delivered through LocalBroadcastManager on the main thread, so it can update views directly.
   */
  private class ChatMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.hasExtra("message")) {
        String message = intent.getStringExtra("message");
        // The plain string 41 forces a logout: saved token and bank fields are cleared, the
        // in-memory token emptied, the screen closed and login opened.
        if (message.equals("41")) {

          SPUtils.put("token", "");
          SPUtils.put("bank_name", "");
          SPUtils.put("bank_number", "");
          SPUtils.put("bank_address", "");
          if (App.getInstance().userInfos != null) App.getInstance().userInfos.token = "";
          SpManage.getInstance().putToken("");
          getActivity().finish();
          Activities.startLogin(mContext);
        } else {
          try {
            // Non-JSON text throws and is dropped; an unknown msg_type falls through every branch
            // and does nothing.
            JSONObject jsonObject1 = new JSONObject(message);
            String msg_type = jsonObject1.getString("msg_type");
            if (msg_type.equals("text")) {
              /*文字消息*/
              String avatar = jsonObject1.getString("avatar");
              String name = jsonObject1.getString("name");
              String text = jsonObject1.getString("text");
              String user_type = jsonObject1.getString("user_type");
              // Received rows use the flag no, as against yes for own sends.
              ChatBean bean = new ChatBean(avatar, "no", msg_type, name, text, user_type);
              chatMessageList.add(bean);
              initChatMsgListView();

            } else if (msg_type.equals("goods")) {
              String amount = jsonObject1.getString("amount");
              String image = jsonObject1.getString("image");
              String suffix = jsonObject1.getString("suffix");
              String title = jsonObject1.getString("title");
              int id = jsonObject1.getInt("id");
              int type = jsonObject1.getInt("type");
              // Same handling as goods_link in getSave: the card shows the newest goods and
              // tv_tj_ck opens it.
              tj_id = id;
              tj_type = type;
              ll_tj_main.setVisibility(View.VISIBLE);
              fiv_tj_goods.loadView(image, R.mipmap.zsmysj);
              tv_tj_title.setText(title);
              tv_tj_amount.setText(amount);
              tv_tj_suffix.setText(suffix);
            } else if (msg_type.equals("remove-goods")) {
              ll_tj_main.setVisibility(View.GONE);
            } else if (msg_type.equals("toast")) {
              String text = jsonObject1.getString("text");
              ToastUtils.show(text);
            } else if (msg_type.equals("err")) {
              String text = jsonObject1.getString("text");
              ToastUtils.show(text);
            } else if (msg_type.equals("live-status-changed")) {

              String status = jsonObject1.getString("status");
              live_status = status;
              // Offline shows a non-cancellable dialog with only the confirm button, which closes
              // the screen.
              if (status.equals("offline")) {
                //直播下播
                final LkAlertDIalog alertDialog = new LkAlertDIalog(mContext);
                alertDialog.setCancelable(false);
                alertDialog.setContentText("期待下次直播！", 17).setTitleText("直播结束").showConfirm(true).setConfirmText("退出").showCancel(false).setCancelText("不退出").setConfirmListener(new LkAlertDIalog.ConfirmListener() {
                  @Override
                  public void confirm() {
                    getActivity().finish();
                  }
                }).setCancelListener(new LkAlertDIalog.CancelListener() {
                  @Override
                  public void cancel() {
                    alertDialog.dismiss();
                  }
                }).show();
              } else if (status.equals("online")) {
                // Takes the first child fragment of the fragment tagged LiveMainFragment as the
                // player, restarts watching, then reseeds chat and cached state through pullFrist.
                LiveonlineFragment liveonlineFragment = (LiveonlineFragment)
                    getActivity().getSupportFragmentManager().findFragmentByTag("LiveMainFragment").getChildFragmentManager().getFragments().get(0);

                if (liveonlineFragment != null) {

                  liveonlineFragment.startWatch();
                  pullFrist();
                }


              }
            } else if (msg_type.equals("goodslist")) {

              // Rows are appended; an empty array changes nothing.
              JSONArray rows = jsonObject1.getJSONArray("rows");
              if (rows.length() != 0) {
                for (int i = 0; i < rows.length(); i++) {
                  JSONObject jsonObject2 = rows.getJSONObject(i);
                  int type = jsonObject2.getInt("type");
                  int id = jsonObject2.getInt("id");
                  String title = jsonObject2.getString("title");
                  String image = jsonObject2.getString("image");
                  double price = jsonObject2.getDouble("price");
                  int integral = jsonObject2.getInt("integral");
                  int status = jsonObject2.getInt("status");
                  String timeStr = jsonObject2.getString("timeStr");
                  int is_del = jsonObject2.getInt("is_del");
                  int is_vip = jsonObject2.getInt("is_vip");
                  int offerCount = jsonObject2.getInt("offerCount");
                  LivechatGoods livechatGoods = new LivechatGoods(type, id, title, image, price, integral, status, timeStr, is_del, is_vip, offerCount);
                  goodsList.add(livechatGoods);
                }
                initLivechatGoods();
              }


            } else if (msg_type.equals("member-counting")) {
              int member_count = jsonObject1.getInt("member_count");
              tv_online_num.setText("" + member_count);
            } else if (msg_type.equals("opened-redenvelope")) {
              String amount = jsonObject1.getString("amount");
              String avatar = jsonObject1.getString("avatar");
              String nick_name = jsonObject1.getString("nick_name");


              // The amount fills the text slot and the user type is red, so the chat adapter can
              // style claim notices apart from chat text.
              ChatBean bean = new ChatBean(avatar, "no", msg_type, nick_name, amount, "red");
              chatMessageList.add(bean);
              initChatMsgListView();

            } else if (msg_type.equals("new-redenvelope")) {
              int redenvelope_id = jsonObject1.getInt("redenvelope_id");
              int expires_at = jsonObject1.getInt("expires_at");
              String amount = jsonObject1.getString("amount");
              String avatar = jsonObject1.getString("avatar");
              String nick_name = jsonObject1.getString("nick_name");
              String status = jsonObject1.getString("status");
              RedInfo redInfo = new RedInfo(redenvelope_id, expires_at, amount, avatar, nick_name, status);
              // showRed restarts the head's countdown, so the head keeps the time it has left.
              if (redInfoList.size() > 0) {
                // E.g. 12400 ms left becomes 12 s, so showRed restarts the head near where it was.
                redInfoList.get(0).setExpires_at((int) (cv_red_djs.getRemainTime() / 1000));
              }
              redInfoList.add(redInfo);
              showRed();


            } else if (msg_type.equals("done-redenvelope")) {


            } else if (msg_type.equals("new-gift")) {
              String avatar = jsonObject1.getString("avatar");
              String nick_name = jsonObject1.getString("nick_name");
              String title = jsonObject1.getString("title");
              String icon_url = jsonObject1.getString("icon_url");
              String code = jsonObject1.getString("code");
              // number is stored, but showGift raises a row's count by one per message whatever it
              // holds.
              int number = jsonObject1.getInt("number");
              int gift_id = jsonObject1.getInt("gift_id");
              GiftMsgBean giftMsgBean = new GiftMsgBean(avatar, nick_name, title, icon_url, number, code, gift_id);
              showGift(giftMsgBean);


            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }

    }
  }

  /**
   * A new adapter is built on every change; setSelection with the size, one past the last row,
   * scrolls the list to its end.
   */
  private void initChatMsgListView() {

    adapter_chatMessage = new LivechatAdapter(mContext, chatMessageList);
    listView.setAdapter(adapter_chatMessage);
    listView.setSelection(chatMessageList.size());
  }

  @Override
  public void onDestroyView() {
    // The receiver is unregistered only inside this branch, which holds because initData sets both
    // flags.
    if (isBindService) {
      mContext.unbindService(serviceConnection);
      if (isReceiverRegistered) {
        isReceiverRegistered = false;
        if (chatMessageReceiver != null) {
          LocalBroadcastManager.getInstance(mContext).unregisterReceiver(chatMessageReceiver);
        }
      }
      isBindService = false;

    }
    if (isbindIntent) {
      // Stopping is needed because the service was also started, not only bound.
      mContext.stopService(bindIntent);
      isbindIntent = false;
    }
    // Cancels the sweep timer created in initData.
    timer.cancel();
    super.onDestroyView();
  }

  //数字缩放动画
  public class NumberAnim {
    private Animator lastAnimator;

    public void showAnimator(View view) {
      if (lastAnimator != null) {
        // Listeners are removed before cancel and end so the cut-short set reports nothing.
        lastAnimator.removeAllListeners();
        lastAnimator.cancel();
        lastAnimator.end();
      }

      // Scales from 1.3 down to 1 over 200 ms.
      ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1f);
      ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1f);
      AnimatorSet animSet = new AnimatorSet();
      animSet.playTogether(scaleX, scaleY);
      animSet.setDuration(200);
      lastAnimator = animSet;
      animSet.start();
    }
  }

}
