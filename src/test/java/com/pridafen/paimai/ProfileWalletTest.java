/*
 * Opens the profile, nickname, wallet and bank-card screens by type through
 * Activities.startSingleWithTitleActivity after StandIn.login, and checks both what they show and
 * what reaches the backend. Server state is read back through Api calls wrapped in StandIn.call.
 * Tests that need lifecycle events keep the ActivityController from screen(intent(...)) and use
 * pause().resume() to play a return to the screen. Results that need a server round trip are
 * awaited with waitFor; refusals made on the click itself are asserted right away.
 */
package com.pridafen.paimai;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.pridafen.paimai.event.LoginOutEvent;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.pridafen.paimai.StandIn.call;
import static com.pridafen.paimai.StandIn.count;
import static com.pridafen.paimai.StandIn.intent;
import static com.pridafen.paimai.StandIn.loadMore;
import static com.pridafen.paimai.StandIn.login;
import static com.pridafen.paimai.StandIn.next;
import static com.pridafen.paimai.StandIn.screen;
import static com.pridafen.paimai.StandIn.settle;
import static com.pridafen.paimai.StandIn.text;
import static com.pridafen.paimai.StandIn.type;
import static com.pridafen.paimai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile (type 1), nickname (2), wallet (7) and bank card (13) screens against the stand-in,
 * each started as the app starts it; then the empty-field refusals and the end of the log paging.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileWalletTest {
    /**
     * backend.get() reaches the rule's backend for server-side changes such as revoke.
     */
    @Rule
    public final StandIn.Fresh backend = new StandIn.Fresh();

    /**
     * type picks the screen: the tests use 1 for the profile, 2 for the nickname, 5 for
     * withdrawal, 7 for the wallet and 13 for the bank card.
     */
    private static SingeFragmentWithTitleActivity open(int type) {
        return StandIn.open(c -> Activities.startSingleWithTitleActivity(c, type));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Counts the rows of the screen's recyclerview.
     */
    private static int rows(Activity a) {
        return count(a, R.id.recyclerview);
    }

    /**
     * The profile counts as loaded once the nickname is non-empty; the other fields are read only
     * after that.
     */
    private static SingeFragmentWithTitleActivity profile() {
        SingeFragmentWithTitleActivity a = open(1);
        waitFor(() -> text(a, R.id.user_set_nicheng).length() > 0);
        return a;
    }

    /** Taps the confirm button of the dialog on top (LkAlertDIalog). */
    private static void confirmDialog() {
        // Expects the latest dialog to have a confirm_button; the tests call this right after the
        // action that opens it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    /**
     * Returns the account info as raw response text; the tests detect a server-side change by
     * comparing two such strings.
     */
    private static String mineInfo() {
        return call(cb -> Api.getMineDeatil(null, cb));
    }

    @Test
    public void profileShowsTheUserAndOpensTheBankCard() {
        login("13800000001", "123456");
        SingeFragmentWithTitleActivity a = profile();

        assertEquals("个人信息", text(a, R.id.title_text));
        assertEquals("藏友阿明", text(a, R.id.user_set_nicheng));
        assertEquals("13800000001", text(a, R.id.user_set_shoujihao));
        assertEquals("通过", text(a, R.id.user_set_smrz));
        assertEquals("已添加", text(a, R.id.user_set_yhk));

        // The bank row opens type 13. Built from the intent the profile started, the card screen
        // fills its fields from the account's saved card.
        a.findViewById(R.id.mine_set_yhk).performClick();
        Intent bank = shadowOf(a).getNextStartedActivity();
        assertEquals(13, bank.getIntExtra("type", 0));
        SingeFragmentWithTitleActivity b = screen(bank).get();
        assertEquals("6225880012345678", text(b, R.id.edit_bank));
        assertEquals("招商银行", text(b, R.id.bank_khyh));
        assertEquals("上海浦东支行", text(b, R.id.bank_address));
    }

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        login("13800000001", "123456");
        SingeFragmentWithTitleActivity a = profile();

        a.findViewById(R.id.mine_set_NickName).performClick();
        // next returns the activity the click started.
        SingeFragmentWithTitleActivity fix = next(SingeFragmentWithTitleActivity.class);
        assertEquals("藏友阿明", text(fix, R.id.set_input_newNickName));
        // The surrounding spaces are dropped: both the screen and the server end up with the name
        // without them.
        type(fix, R.id.set_input_newNickName, " 老明 ");
        fix.findViewById(R.id.btn_submitChangedNickName).performClick();
        waitFor(fix::isFinishing);

        assertEquals("修改成功", toast());
        assertEquals("老明", text(a, R.id.user_set_nicheng));
        // Reads show_name back from the server, so the save is checked on both sides.
        String detail = call(cb -> Api.getUserDeatil(null, cb));
        assertEquals("老明", new JSONObject(detail).getJSONObject("data").getString("show_name"));
    }

    @Test
    public void inviteCodeIsSetOnceAndAnEmptyOneRefused() {
        login("13800000001", "123456");
        ActivityController<SingeFragmentWithTitleActivity> c = screen(intent(x -> Activities.startSingleWithTitleActivity(x, 1)));
        SingeFragmentWithTitleActivity a = c.get();
        waitFor(() -> text(a, R.id.user_set_nicheng).length() > 0);

        // An empty code goes to the server, which refuses it.
        a.findViewById(R.id.mine_set_yaoqingma).performClick();
        // Submitted with btn_gender_man while set_input_yqm is still empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gender_man).performClick();
        waitFor(() -> "邀请码无效".equals(toast()));
        // The refusal leaves the row showing its unset text.
        assertEquals("未填写", text(a, R.id.user_set_yqm));

        a.findViewById(R.id.mine_set_yaoqingma).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_input_yqm)).setText("PM1002");
        dialog.findViewById(R.id.btn_gender_man).performClick();
        // Polls the server until the code is stored.
        waitFor(() -> mineInfo().contains("PM1002"));

        // Returning to the screen reloads the profile. Once a code is set, the row is no longer
        // clickable, so it can only be set once.
        c.pause().resume();
        waitFor(() -> text(a, R.id.user_set_yqm).equals("PM1002"));
        assertFalse(a.findViewById(R.id.mine_set_yaoqingma).isClickable());
    }

    @Test
    public void logoutClearsTheTokenAndTellsTheApp() {
        login("13800000001", "123456");
        SingeFragmentWithTitleActivity a = profile();
        // Registered on the default EventBus only around the click and the confirm, and
        // unregistered in finally so a failure cannot leave it subscribed. The event must
        // therefore arrive synchronously inside that window, exactly once.
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            a.findViewById(R.id.set_quitSafe).performClick();
            confirmDialog();
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        assertEquals(1, listener.events.size());
        // The default "x" tells a cleared value apart from a missing one; the token and bank_name
        // are both emptied.
        assertEquals("", SPUtils.get("token", "x"));
        assertEquals("", SPUtils.get("bank_name", "x"));
        assertTrue(a.isFinishing());
    }

    public static class LogoutListener {
        final List<LoginOutEvent> events = new ArrayList<>();

        @Subscribe
        public void onLogout(LoginOutEvent event) {
            events.add(event);
        }
    }

    @Test
    public void avatarFromAlbumAndCameraIsUploaded() throws Exception {
        login("13800000001", "123456");
        // Granted up front so that neither photo flow stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SingeFragmentWithTitleActivity a = profile();
        // Snapshot of the account info; an upload is detected as a change from it.
        String before = mineInfo();

        a.findViewById(R.id.mine_set_headerImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_from_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A file of only seven bytes is written; the check is only that the upload changes
            // what the server returns.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Returns the picked file's Uri as the album result, as the picker would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> !mineInfo().equals(before));
        String afterAlbum = mineInfo();

        a.findViewById(R.id.mine_set_headerImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_from_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 40x30 Bitmap under the "data" extra, the thumbnail form
        // ACTION_IMAGE_CAPTURE returns.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        waitFor(() -> !mineInfo().equals(afterAlbum));
    }

    @Test
    public void walletShowsBalanceAndPagesTheLog() {
        login("13800000001", "123456");
        SingeFragmentWithTitleActivity a = open(7);
        // The first page of the log holds 10 rows.
        waitFor(() -> rows(a) == 10);

        assertEquals("我的钱包", text(a, R.id.title_text));
        assertEquals("1280.5", text(a, R.id.mine_zhanghu_qianbao));
        assertEquals("200.00", text(a, R.id.zhanghu_dj));
        assertEquals("36.50", text(a, R.id.zhanghu_lj));
        assertEquals("12", text(a, R.id.fensi_sy));

        // Page 2 refused (the session ended) is still page 2 after a new login.
        backend.get().revoke("13800000001");
        // The refused load only shows a toast and must not advance the page. After the new login
        // the next load brings page 2's 3 rows, giving 10 + 3 = 13.
        loadMore(a);
        waitFor(() -> "请先登录".equals(toast()));
        login("13800000001", "123456");
        loadMore(a);
        waitFor(() -> rows(a) == 13);

        // Page 3 is empty: nothing is added.
        loadMore(a);
        // Time for any rows to arrive; the count must stay 13.
        settle(500);
        assertEquals(13, rows(a));
    }


    @Test
    public void logStartsOverOnReturnAndOnRefresh() {
        login("13800000001", "123456");
        ActivityController<SingeFragmentWithTitleActivity> c = screen(intent(x -> Activities.startSingleWithTitleActivity(x, 7)));
        SingeFragmentWithTitleActivity a = c.get();
        waitFor(() -> rows(a) == 10);
        loadMore(a);
        waitFor(() -> rows(a) == 13);

        // Back on the screen the log starts again at page 1, so the next page is page 2 again.
        c.pause().resume();
        waitFor(() -> rows(a) == 10);
        loadMore(a);
        waitFor(() -> rows(a) == 13);

        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // Calls SmartRefreshLayout's private refresh listener through reflection, as a pull to
        // refresh would; the log reloads page 1, back to 10 rows.
        StandIn.<OnRefreshListener>field(refresh, SmartRefreshLayout.class, "mRefreshListener").onRefresh(refresh);
        waitFor(() -> rows(a) == 10);
    }

    @Test
    public void boundCardStopsTheWithdrawPrompt() {
        login("13800000002", "654321");
        ActivityController<SingeFragmentWithTitleActivity> c = screen(intent(x -> Activities.startSingleWithTitleActivity(x, 7)));
        SingeFragmentWithTitleActivity wallet = c.get();
        // This account has a balance of 20 and no bank card.
        waitFor(() -> text(wallet, R.id.mine_zhanghu_qianbao).equals("20"));

        wallet.findViewById(R.id.mine_account_tixian).performClick();
        // Withdrawing without a card shows a prompt whose confirm button opens the card screen,
        // type 13.
        TextView prompt = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text);
        assertEquals("您的账号未进行银行卡绑定，请先完成绑定后再进行提现！", prompt.getText().toString());
        confirmDialog();
        Intent bind = shadowOf(wallet).getNextStartedActivity();
        assertEquals(13, bind.getIntExtra("type", 0));

        SingeFragmentWithTitleActivity card = screen(bind).get();
        assertEquals("绑定银行卡", text(card, R.id.title_text));
        type(card, R.id.edit_bank, "6222020200112233445");
        type(card, R.id.bank_khyh, "工商银行");
        type(card, R.id.bank_address, "北京西城支行");
        card.findViewById(R.id.tv_submit).performClick();
        waitFor(card::isFinishing);
        assertEquals("提交成功", toast());

        ((TextView) wallet.findViewById(R.id.mine_zhanghu_qianbao)).setText("");
        c.pause().resume();
        waitFor(() -> text(wallet, R.id.mine_zhanghu_qianbao).equals("20"));
        wallet.findViewById(R.id.mine_account_tixian).performClick();
        Intent withdraw = shadowOf(wallet).getNextStartedActivity();
        // With a card bound, withdrawal opens type 5 directly, carrying the bank name, card number
        // and balance as extras; the balance 20 arrives as "20.0".
        assertEquals(5, withdraw.getIntExtra("type", 0));
        assertEquals("工商银行", withdraw.getStringExtra("bankName"));
        assertEquals("6222020200112233445", withdraw.getStringExtra("bankNum"));
        assertEquals("20.0", withdraw.getStringExtra("account"));
    }

    @Test
    public void emptyNicknameIsRefused() {
        login("13800000001", "123456");
        // Opens type 2 through the overload that also takes a string, here only spaces.
        SingeFragmentWithTitleActivity fix = StandIn.open(x -> Activities.startSingleWithTitleActivity(x, "  ", 2));
        fix.findViewById(R.id.btn_submitChangedNickName).performClick();

        // Asserted right away, without waitFor, so the refusal happens on the click itself and the
        // screen stays open.
        assertEquals("输入框不能为空", toast());
        assertFalse(fix.isFinishing());
    }

    @Test
    public void eachEmptyBankFieldIsRefusedWithItsOwnMessage() {
        login("13800000002", "654321");
        SingeFragmentWithTitleActivity card = open(13);
        // Empty fields are checked in a fixed order: card number, then address, then bank. Each
        // message appears only once the fields before it are filled, so filling them in that order
        // reveals the next one.
        card.findViewById(R.id.tv_submit).performClick();
        assertEquals("银行卡号不能为空", toast());

        type(card, R.id.edit_bank, "6222020200112233445");
        card.findViewById(R.id.tv_submit).performClick();
        assertEquals("开户地址不能为空", toast());

        type(card, R.id.bank_address, "北京西城支行");
        card.findViewById(R.id.tv_submit).performClick();
        assertEquals("开户银行不能为空", toast());
        assertFalse(card.isFinishing());
    }
}
