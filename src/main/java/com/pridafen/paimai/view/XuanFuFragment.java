/*
 * Settings page with two floating-window switches and a prompt for the overlay permission.
 * initView inflates the layout and restores each switch from the SPUtils keys tcxf and zgxf, whose
 * values are "yes" or "no". It then wires listeners that write each change back to SPUtils and
 * into the two public fields. initData runs getPermission, which shows ll_xf_main only when the
 * permission check fails, and tapping tv_xf_ljkq sends the user to the system setting or hides the
 * prompt once the permission is granted.
 */
package com.pridafen.paimai.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridafen.paimai.R;
import com.pridafen.paimai.liveutils.MEIZU;
import com.pridafen.paimai.liveutils.MIUI;
import com.pridafen.paimai.utils.PermissionUtils;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.base.BaseFragment;
import com.suke.widget.SwitchButton;

public class XuanFuFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The prompt panel, shown by getPermission when the permission check fails and hidden whenever
     * a check passes.
     */
    private LinearLayout ll_xf_main;
    private TextView tv_xf_ljkq;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_xuanfu, container, false);

        ll_xf_main = (LinearLayout) rootView.findViewById(R.id.ll_xf_main);
        tv_xf_ljkq = (TextView) rootView.findViewById(R.id.tv_xf_ljkq);
        tv_xf_ljkq.setOnClickListener(this);

        // Each switch starts as the saved choice (on the first time); the two toggle calls flip
        // the state twice, so it ends there. The isChecked result is discarded.
        SwitchButton switchButton1 = (SwitchButton) rootView.findViewById(R.id.switch_button1);
        // Any stored value other than "yes", including "no", reads as off.
        floatAfterLeavingRoom = "yes".equals(SPUtils.get("tcxf", "yes"));
        switchButton1.setChecked(floatAfterLeavingRoom);
        //第一次运行，Switch默认开
        switchButton1.isChecked();
        switchButton1.toggle();     //switch state
        switchButton1.toggle(true);//switch without animation
        //setShadowEffect disables shadow drawing, set with true to enable, it will heavy
        switchButton1.setShadowEffect(false);
        switchButton1.setEnabled(true);
        switchButton1.setEnableEffect(true);
        // turn on/off button event listener on button
        //开启/关闭按钮事件监听器
        switchButton1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view,boolean isChecked) {
                floatAfterLeavingRoom = isChecked;
                if(isChecked){
                    SPUtils.put("tcxf", "yes");
                }else{
                    SPUtils.put("tcxf", "no");
                }

            }
        });

        // Set up the same way as switchButton1, but bound to the zgxf key and to
        // floatOnOtherPages.
        SwitchButton switchButton2 = (SwitchButton) rootView.findViewById(R.id.switch_button2);
        floatOnOtherPages = "yes".equals(SPUtils.get("zgxf", "yes"));
        switchButton2.setChecked(floatOnOtherPages);
        //第一次运行，Switch默认开
        switchButton2.isChecked();
        switchButton2.toggle();     //切换时的状态开关
        switchButton2.toggle(true);// 切换没有动画
        //setShadowEffect（）禁用阴影效果，设置为true启用，它在绘制时会很重
        switchButton2.setShadowEffect(false);
        switchButton2.setEnabled(true);
        switchButton2.setEnableEffect(true);
        /**
         * 开启/关闭按钮事件监听器
         */
        switchButton2.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view ,boolean isChecked) {
                floatOnOtherPages = isChecked;
                if(isChecked){
                    SPUtils.put("zgxf", "yes");
                }else{
                    SPUtils.put("zgxf", "no");
                }

            }
        });

        return rootView;
    }

    @Override
    protected void initData() {
        // getPermission reads ll_xf_main, so it depends on initView having run first.
        getPermission();
        SPUtils.add("tcxf", "yes");
        SPUtils.add("zgxf", "yes");
    }

    /**
     * Start as the saved choices, which the switches show; afterwards only the listeners change
     * these.
     */
    public boolean floatAfterLeavingRoom = true;
    public boolean floatOnOtherPages=true;

    /**
     * On Android 6.0 and later the prompt follows Settings.canDrawOverlays. On older MIUI ROMs it
     * follows PermissionUtils.hasPermission. Any other older device hides the prompt.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // 6.0才用动态权限
            if (!Settings.canDrawOverlays(mContext)) {
                ll_xf_main.setVisibility(View.VISIBLE);
            } else {
                ll_xf_main.setVisibility(View.GONE);
            }
        } else if (MIUI.rom()) {
            if (PermissionUtils.hasPermission(mContext)) {
                ll_xf_main.setVisibility(View.GONE);
            } else {
                ll_xf_main.setVisibility(View.VISIBLE);
            }
        } else {
            ll_xf_main.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // tv_xf_ljkq is the only view registered with this listener, so any other id does nothing.
        if (view.getId() == R.id.tv_xf_ljkq){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // 6.0才用动态权限
                if (!Settings.canDrawOverlays(mContext)) {
                    Toast.makeText(mContext, "请开启悬浮窗权限", Toast.LENGTH_LONG).show();
                    // Outside Flyme the intent carries a package: URI so the settings screen opens
                    // for this app; on Flyme it is sent without one. Both use request code 0.
                    if(!MEIZU.isMeizuFlymeOS()){
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName())), 0);
                    }else {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 0);
                    }

                } else {
                    // The permission is already granted, so the prompt is simply hidden.
                    ll_xf_main.setVisibility(View.GONE);
                }

            }

            else if (MIUI.rom()) {
                // Before 6.0 on MIUI, the prompt is hidden once PermissionUtils reports the
                // permission; otherwise the request is handed to MIUI.req.
                if (PermissionUtils.hasPermission(mContext)) {
                    ll_xf_main.setVisibility(View.GONE);
                } else {
                    MIUI.req(mContext); //到系统去设置开启权限
                }

            } else {
                ll_xf_main.setVisibility(View.GONE);
            }
        }

    }


}
