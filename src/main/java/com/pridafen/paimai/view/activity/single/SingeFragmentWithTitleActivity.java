package com.pridafen.paimai.view.activity.single;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.utils.SimpleRxGalleryFinal;
import com.pridafen.paimai.view.base.BaseActivity;
import com.pridafen.paimai.view.fragment.GuanzhuFragment;
import com.pridafen.paimai.view.fragment.HuiGouFragment;
import com.pridafen.paimai.view.fragment.JingpaiFragment;
import com.pridafen.paimai.view.fragment.LiveMainFragment;
import com.pridafen.paimai.view.fragment.classify.ClassifyVipFuliFragment;
import com.pridafen.paimai.view.fragment.goods.PaiMaiGoodsDetailsFragment;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;

/**
 * Hosts one screen under a title bar, picked by the int extra "type" that every
 * Activities.startSingleWithTitleActivity overload writes with the extras that screen reads.
 * A type with no screen in this build shows the bar alone.
 */
public class SingeFragmentWithTitleActivity extends BaseActivity {

    private TextView title_text;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_single_fragment_with_title);
        title_text = (TextView) findViewById(R.id.title_text);
        // The banner and module routes name their screen in "type_name".
        title_text.setText(getIntent().getStringExtra("type_name"));
        findViewById(R.id.title_left_icon).setOnClickListener(view -> finish());
    }

    @Override
    protected void initData() {
        int type = getIntent().getIntExtra("type", 0);
        // Goods detail, the classified lists and the live room draw their own header.
        if (type == 43 || type == 61 || type == 49) {
            findViewById(R.id.rl_title_bar).setVisibility(View.GONE);
        }
        Fragment fragment = getFragment(type);
        if (fragment != null) {
            // Tagged by class name: InteractiveFragment looks the live room up by its tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_single_content, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    /**
     * The screen for a type, built from the extras its caller wrote, or null when this build holds
     * none. A case whose caller names no title sets one with title_text.setText(...).
     */
    private Fragment getFragment(int type) {
        switch (type) {
            case 1:
                title_text.setText("个人信息");
                return new MyInfoFragment();
            case 2:
                title_text.setText("修改昵称");
                return FixNickNameFragment.newInstance(getIntent().getStringExtra("money"));
            case 7:
                title_text.setText("我的钱包");
                return new AccountDetailFragment();
            case 13:
                title_text.setText("绑定银行卡");
                return new MyBankCardFragment();
            case 30:
                title_text.setText("我的关注");
                return new GuanzhuFragment();
            case 36:
                title_text.setText("我的竞拍");
                return new JingpaiFragment();
            case 41:
                // The caller passes no mode: the buyback records (mode 1).
                title_text.setText("回购记录");
                return HuiGouFragment.newInstance(1);
            case 43:
                return PaiMaiGoodsDetailsFragment.newInstance(getIntent().getIntExtra("type_id", 0), getIntent().getIntExtra("type_value", 0));
            case 61:
                return ClassifyVipFuliFragment.newInstance(getIntent().getStringExtra("type_value"), getIntent().getStringExtra("type_name"));
            case 49:
                return new LiveMainFragment();
            default:
                return null;
        }
    }

    /**
     * The camera and the album picker that MyInfoFragment opens answer the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SimpleRxGalleryFinal.get().onActivityResult(requestCode, resultCode, data);
        RxGalleryFinal.onActivityResult(requestCode, resultCode, data);
    }
}
