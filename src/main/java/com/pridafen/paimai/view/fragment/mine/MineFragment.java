/*
 * Drives the user's profile screen: a header with name, avatar, invite code, balance, points and
 * fan count, three order-count badges, and a set of entries that open other pages. Everything
 * drawn comes from the shared App.getInstance().zUserInfos, which getUserInfo reloads from the
 * server on every onResume, saves through SpManage and then renders with updateHeadView. Login and
 * logout events posted on EventBus also call updateHeadView, so the fragment registers in initData
 * and unregisters in onDestroyView. Most taps first pass the App.getInstance().isLogin check, and
 * the hotline entry needs the CALL_PHONE runtime permission before its dialog appears.
 */
package com.pridafen.paimai.view.fragment.mine;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridafen.paimai.R;
import com.pridafen.paimai.bean.Response;
import com.pridafen.paimai.bean.zUserinfos;
import com.pridafen.paimai.event.LoginEvent;
import com.pridafen.paimai.event.LoginOutEvent;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.App;
import com.pridafen.paimai.utils.JsonUtils;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.utils.SpManage;
import com.pridafen.paimai.utils.T;
import com.pridafen.paimai.view.base.BaseFragment;
import com.pridafen.paimai.widgets.CustomDialog;
import com.pridafen.paimai.widgets.FrescoImageView;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mTvLogin, ll_qianbao;
    private LinearLayout mine_info, mine_dfk, mine_dfh, mine_dsh, mine_ywc, mine_yue, mine_jifen, ll_fensi;
    private TextView mine_phone, mine_fsNum, mine_jfNum, mine_yeNum, mine_yqm;
    private RelativeLayout mine_jipai, mine_jingpai, mine_gywm, mine_hgjl, rl_invite, mine_vip, rr_openvip, rl_allorder, mine_guanzhu, newren;
    private RelativeLayout mine_kfrx, rl_content;
    private ImageView title_right_icon, title_right_icon1, img_vip, img_copy;
    /**
     * Badges next to the order entries: tv_dfk_num shows getOrders().unPay, tv_dfh_num shows
     * unDeliver and tv_dsh_num shows unReceive, each hidden when its count is zero.
     */
    private TextView tv_dfk_num, tv_dfh_num, tv_dsh_num;
    private FrescoImageView mine_headimg;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the fragment
        // machinery, which attaches it to the container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        rr_openvip = (RelativeLayout) view.findViewById(R.id.rr_openvip);
        rr_openvip.setOnClickListener(this);
        tv_dfk_num = (TextView) view.findViewById(R.id.tv_dfk_num);
        tv_dfh_num = (TextView) view.findViewById(R.id.tv_dfh_num);
        tv_dsh_num = (TextView) view.findViewById(R.id.tv_dsh_num);


        // Despite its name this is a LinearLayout; updateHeadView shows it when no user is loaded
        // and hides it otherwise, swapping it with mine_info.
        mTvLogin = (LinearLayout) view.findViewById(R.id.tv_login);
        ll_qianbao = (LinearLayout) view.findViewById(R.id.ll_qianbao);
        ll_qianbao.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);

        img_copy = (ImageView) view.findViewById(R.id.img_copy);
        img_copy.setOnClickListener(this);
        mine_headimg = (FrescoImageView) view.findViewById(R.id.mine_headimg);
        mine_headimg.setOnClickListener(this);
        mine_yeNum = (TextView) view.findViewById(R.id.mine_yeNum);
        mine_jfNum = (TextView) view.findViewById(R.id.mine_jfNum);
        mine_fsNum = (TextView) view.findViewById(R.id.mine_fsNum);
        mine_yqm = (TextView) view.findViewById(R.id.mine_yqm);
        mine_phone = (TextView) view.findViewById(R.id.mine_phone);
        img_vip = (ImageView) view.findViewById(R.id.img_vip);
        mine_dfk = (LinearLayout) view.findViewById(R.id.mine_dfk);
        mine_dfk.setOnClickListener(this);
        mine_dfh = (LinearLayout) view.findViewById(R.id.mine_dfh);
        mine_dfh.setOnClickListener(this);
        mine_dsh = (LinearLayout) view.findViewById(R.id.mine_dsh);
        mine_dsh.setOnClickListener(this);
        mine_ywc = (LinearLayout) view.findViewById(R.id.mine_ywc);
        mine_ywc.setOnClickListener(this);
        rl_invite = (RelativeLayout) view.findViewById(R.id.rl_invite);
        rl_invite.setOnClickListener(this);
        mine_hgjl = (RelativeLayout) view.findViewById(R.id.mine_hgjl);
        mine_hgjl.setOnClickListener(this);
        mine_vip = (RelativeLayout) view.findViewById(R.id.mine_vip);
        mine_vip.setOnClickListener(this);
        rl_allorder = (RelativeLayout) view.findViewById(R.id.rl_allorder);
        rl_allorder.setOnClickListener(this);
        mine_jipai = (RelativeLayout) view.findViewById(R.id.mine_jipai);
        mine_jipai.setOnClickListener(this);
        mine_jingpai = (RelativeLayout) view.findViewById(R.id.mine_jingpai);
        mine_jingpai.setOnClickListener(this);
        mine_gywm = (RelativeLayout) view.findViewById(R.id.mine_gywm);
        mine_gywm.setOnClickListener(this);
        mine_guanzhu = (RelativeLayout) view.findViewById(R.id.mine_guanzhu);
        mine_guanzhu.setOnClickListener(this);
        mine_yue = (LinearLayout) view.findViewById(R.id.mine_yue);
        mine_yue.setOnClickListener(this);
        mine_jifen = (LinearLayout) view.findViewById(R.id.mine_jifen);
        mine_jifen.setOnClickListener(this);
        ll_fensi = (LinearLayout) view.findViewById(R.id.ll_fensi);
        ll_fensi.setOnClickListener(this);
        // mine_info gets no click listener; it is only toggled visible or gone as the counterpart
        // of mTvLogin.
        mine_info = (LinearLayout) view.findViewById(R.id.mine_info);
        title_right_icon = (ImageView) view.findViewById(R.id.title_right_icon);
        title_right_icon1 = (ImageView) view.findViewById(R.id.title_right_icon1);
        title_right_icon.setOnClickListener(this);
        title_right_icon1.setOnClickListener(this);
        mine_kfrx = (RelativeLayout) view.findViewById(R.id.mine_kfrx);
        mine_kfrx.setOnClickListener(this);
        //新人指引
        newren = (RelativeLayout) view.findViewById(R.id.mine_newren);
        newren.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so values changed on other screens are
        // reloaded when the user comes back here.
        getUserInfo();
    }

    @Override
    protected void initData() {
        // Draws the header at once from whatever zUserInfos already holds, before the network
        // reply arrives; it reads the view fields, so initView must have bound them first.
        updateHeadView();
        // Registration here is paired with the unregister in onDestroyView; registering twice
        // without that unregister would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away so a late login or logout event cannot reach
        // updateHeadView with detached views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only entry that opens login directly, without the isLogin gate.
            case R.id.tv_login: {
                Activities.startLogin(mContext);
                break;
            }
            case R.id.ll_qianbao:
            // The wallet row and the balance figure share one target, so both ids fall through to
            // the same call.
            case R.id.mine_yue: {
                //余额
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 7);
                break;
            }
            case R.id.img_copy:
                //复制到剪贴板
                putTextIntoClip(mContext, mine_yqm.getText().toString());
                break;
            case R.id.mine_jifen: {
                //积分
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 31);
                break;
            }
            case R.id.title_right_icon1:
            case R.id.mine_headimg: {
                //个人信息
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 1);
                break;
            }
            case R.id.ll_fensi: {
                //粉丝列表
                if (App.getInstance().isLogin(mContext)) {
                    // Passes the fan count as text along with the page number; String.valueOf
                    // turns the numeric field into a string for the extra argument.
                    String fans_count = String.valueOf(App.getInstance().zUserInfos.fans_count);
                    Activities.startSingleWithTitleActivity(mContext, fans_count, 29);
                }
                break;
            }
            case R.id.mine_kfrx: {
                //客服热线
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);

                } else {
                    // The dialog shows service_tel and is tagged ID_CALL; this block is duplicated
                    // in onRequestPermissionsResult, so both must be changed together.
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage(App.getInstance().service_tel);
                    builder.setTitle("客服热线");
                    builder.setId(CustomDialog.ID_CALL);
                    builder.create().show();
                }

                break;
            }
            case R.id.mine_newren://新人指引
                // Reads the guide URL from stored preferences with "" as the default;
                // String.valueOf copes with a non-String value, and a missing key yields an empty
                // URL. This entry is not login-gated.
                String guideUrl = String.valueOf(SPUtils.get("newUserGuide", ""));
                Activities.startH5(mContext, guideUrl, "新人引导", "2");
                break;
            case R.id.mine_gywm: {
                // Opens without the login gate, unlike most other entries.
                Activities.startSingleWithTitleActivity(mContext, 23);
                break;
            }

            case R.id.mine_dfk: {
                //待付款
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 1, 33);
                break;
            }
            case R.id.mine_dfh: {
                //待发货
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 2, 33);
                break;
            }
            case R.id.mine_dsh: {
                //待收货
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 3, 33);
                break;
            }
            case R.id.mine_ywc: {
                //已完成
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 4, 33);
                break;
            }
            case R.id.mine_vip:
            case R.id.rr_openvip: {
                //开通VIP
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 34);

                break;
            }


            case R.id.rl_invite: {
                //邀请有奖
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 42);
                break;
            }
            case R.id.mine_hgjl: {
                //回购记录
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 41);
                break;
            }

            case R.id.mine_jipai: {
                //记拍
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 35);
                break;
            }
            case R.id.mine_guanzhu: {
                //关注
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 30);
                break;
            }
            case R.id.rl_allorder: {
                //我的订单
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 0, 33);
                break;
            }
            case R.id.mine_jingpai: {
                //竞拍
                if (App.getInstance().isLogin(mContext))
                    Activities.startSingleWithTitleActivity(mContext, 36);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated as a denial and shows the refusal toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage(App.getInstance().service_tel);
                builder.setTitle("客服热线");
                builder.setId(CustomDialog.ID_CALL);
                builder.create().show();
            } else {
                Toast.makeText(mContext, "您拒绝拨打电话", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * 将文本复制到剪贴板
     *
     * @param context 上下文
     * @param text    文本内容
     */
    @SuppressWarnings("deprecation")
    public static void putTextIntoClip(Context context, String text) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 文本数据复制到剪贴板
        cmb.setPrimaryClip(ClipData.newPlainText("HSFAppDemoClip", text));
        // The toast shows right after setPrimaryClip, whatever text was copied, including an empty
        // one.
        T.showShort("复制成功");
    }

    /**
     * MAIN thread mode delivers events on the UI thread, which updateHeadView needs because it
     * touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {

        // Because the parameter type is Object, EventBus delivers every posted event here; only
        // LoginEvent and LoginOutEvent cause a redraw, and both read the current App state rather
        // than the event.
        if (event instanceof LoginEvent || event instanceof LoginOutEvent) {
            if (event != null) {
                updateHeadView();
            }
        }
    }

    private void updateHeadView() {
        // A null user is the logged-out state: the login prompt replaces the info block, every
        // count resets to "0", badges hide and the invite code and name are blanked.
        if (App.getInstance().zUserInfos == null) {
            mTvLogin.setVisibility(View.VISIBLE);
            mine_info.setVisibility(View.GONE);
            mine_yeNum.setText("0");
            mine_jfNum.setText("0");
            mine_fsNum.setText("0");
            tv_dfk_num.setVisibility(View.GONE);
            tv_dfh_num.setVisibility(View.GONE);
            tv_dsh_num.setVisibility(View.GONE);
            mine_yqm.setText("");
            mine_phone.setText("");
        } else {
            mine_info.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.GONE);
            if (App.getInstance().zUserInfos != null) {
                // Badge rule shared by all three counts: 0 or less hides the badge, 1 to 99 shows
                // the number and more than 99 caps the text; unPay 5 shows "5", while unPay 150
                // shows "99+".
                if (App.getInstance().zUserInfos.getOrders().unPay > 0) {
                    if (App.getInstance().zUserInfos.getOrders().unPay > 99) {
                        tv_dfk_num.setText("99+");
                    } else {
                        tv_dfk_num.setText("" + App.getInstance().zUserInfos.getOrders().unPay);
                    }

                    tv_dfk_num.setVisibility(View.VISIBLE);
                } else {
                    tv_dfk_num.setVisibility(View.GONE);
                }
                if (App.getInstance().zUserInfos.getOrders().unDeliver > 0) {
                    if (App.getInstance().zUserInfos.getOrders().unDeliver > 99) {
                        tv_dfh_num.setText("99+");
                    } else {
                        tv_dfh_num.setText("" + App.getInstance().zUserInfos.getOrders().unDeliver);
                    }

                    tv_dfh_num.setVisibility(View.VISIBLE);
                } else {
                    tv_dfh_num.setVisibility(View.GONE);
                }
                if (App.getInstance().zUserInfos.getOrders().unReceive > 0) {
                    if (App.getInstance().zUserInfos.getOrders().unReceive > 99) {
                        tv_dsh_num.setText("99+");
                    } else {
                        tv_dsh_num.setText("" + App.getInstance().zUserInfos.getOrders().unReceive);
                    }

                    tv_dsh_num.setVisibility(View.VISIBLE);
                } else {
                    tv_dsh_num.setVisibility(View.GONE);
                }
                // The balance is rounded half-up to two decimals and then formatted by "###.##",
                // which drops trailing zeros and adds no grouping; 12.5 becomes 12.50 and shows
                // "12.5", 7 shows "7", and 1234.5 shows "1234.5".
                BigDecimal bgNum = new BigDecimal(App.getInstance().zUserInfos.account).setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat df = new DecimalFormat("###.##");
                String bgNumEnd = df.format(bgNum);
                mine_yeNum.setText(bgNumEnd);

                mine_jfNum.setText(String.valueOf(App.getInstance().zUserInfos.integral));
                // String.valueOf of the fan total can yield "0.0"; only that exact text is
                // replaced with "0", and any other value is shown as String.valueOf produced it.
                String fans_num = String.valueOf(App.getInstance().zUserInfos.fans_total);
                if (fans_num.equals("0.0")) {
                    fans_num = "0";
                }
                mine_fsNum.setText(fans_num);
                mine_yqm.setText(App.getInstance().zUserInfos.invite_code);
                mine_phone.setText(App.getInstance().zUserInfos.show_name);
                // Loads the avatar from the head value, with user_head as the placeholder
                // drawable.
                mine_headimg.loadView(App.getInstance().zUserInfos.head, R.drawable.user_head);
            }

        }
    }

    /**
     * 个人详情
     **/
    public void getUserInfo() {
        // Each callback first checks isFinishing() and does nothing when it returns true; success
        // replaces the shared user and redraws, and a reply without data is routed to onFailure.
        Api.getUserDeatil(mContext, new Callback() {

            @Override
            public void onStart() {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(String result) {
                if (isFinishing()) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the generic type Response<zUserinfos> so
                // JsonUtils can build data as a zUserinfos.
                Response<zUserinfos> response = JsonUtils.parseJson(result, new TypeToken<Response<zUserinfos>>() {
                }.getType());
                if (response.data != null) {
                    // Order matters: the shared user is set before it is persisted and before
                    // updateHeadView, which reads from App rather than from this response.
                    App.getInstance().zUserInfos = response.data;
                    SpManage.getInstance().putzUserInfo(App.getInstance().zUserInfos);
                    updateHeadView();
                } else {
                    // Reports -1 with an empty message; since onFailure acts only on one specific
                    // code, a reply without data leaves the current user and header untouched.
                    onFailure(-1, "", result);
                }
            }

            @Override
            public void onFailure(int code, String error, String result) {
                if (isFinishing()) {
                    return;
                }
                // Only this code clears the in-memory user, drops the dead stored token (so the
                // next gated tap opens login) and redraws the logged-out header. Any other failure
                // keeps the current state.
                if (code == 10401) {
                    App.getInstance().zUserInfos = null;
                    SpManage.getInstance().putToken("");
                    updateHeadView();
                }
            }
        });
    }

}
