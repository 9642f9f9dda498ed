/*
 * Drives the type-49 live room, opened through Activities.startSingleWithTitleActivity against the
 * rule's StandIn backend, and checks what the screen shows as the backend changes live state,
 * pushes messages, red envelopes and gifts, or revokes a login. openRoom is the shared entry
 * point. It stores a token, builds ChatWebSocketClientService by hand and registers its binder for
 * the room's bind, then opens the room. After that it starts the service with the intent the room
 * started and waits until the socket is open and the chat list has its first row. The fields
 * service, listener, roomScreen and room are set by the helpers and read by the tests, and stop()
 * tears down the service and any second socket after each test. The last tests cover the service
 * on its own, the floating window on MainActivity and its settings page.
 */
package com.pridafen.paimai;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.pridafen.paimai.bean.ChatBean;
import com.pridafen.paimai.bean.RedlogItemBean;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.ChatWebSocketClientService;
import com.pridafen.paimai.utils.JWebSocketClient;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.XuanFuFragment;
import com.pridafen.paimai.view.activity.LkAlertDIalog;
import com.pridafen.paimai.view.activity.MainActivity;
import com.pridafen.paimai.view.activity.login.LoginActivity;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;
import com.pridafen.paimai.view.fragment.LiveonlineFragment;
import com.pridafen.paimai.widgets.GiftMainDialog;
import com.pridafen.paimai.widgets.RedDialog;
import com.suke.widget.SwitchButton;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.pridafen.paimai.StandIn.intent;
import static com.pridafen.paimai.StandIn.open;
import static com.pridafen.paimai.StandIn.screen;
import static com.pridafen.paimai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room (type 49) against the stand-in backend: video or goods banner, chat over the
 * socket, gifts, red envelopes, the end of the live and a revoked login, the chat service's socket,
 * heartbeat and wake lock, and the floating window that opens the room and its settings switch.
 * The test plays the system's part for the chat service: it runs the service the room starts and
 * hands its binder to the room's bind.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * The two accounts the tests sign in as. token() pairs ME with 123456 and OTHER with 654321,
     * and the gift panel shows a balance of 800 for ME and 5 for OTHER.
     */
    private static final String ME = "13800000001";
    private static final String OTHER = "13800000002";

    /**
     * backend.get() is the rule's StandIn backend; tests call it to change server state while the
     * room is open.
     */
    @Rule
    public final StandIn.Fresh backend = new StandIn.Fresh();
    /**
     * Set by openRoom or by the service test, and set back to null when a test destroys the
     * service itself, so stop() never destroys it twice.
     */
    private ServiceController<ChatWebSocketClientService> service;
    /**
     * Only listen() sets this; it stays null in tests that use no second client.
     */
    private WebSocketClient listener;
    private ActivityController<SingeFragmentWithTitleActivity> roomScreen;
    private SingeFragmentWithTitleActivity room;

    /**
     * Runs after every test, including failed ones. closeBlocking waits for the socket's close to
     * finish, so a second client never lingers into the next test.
     */
    @After
    public void stop() throws Exception {
        if (service != null) {
            service.destroy();
        }
        if (listener != null) {
            listener.closeBlocking();
        }
    }

    @Test
    public void onlineRoomPlaysTheStreamUnderItsChat() throws Exception {
        openRoom(ME);

        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_pull_main).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.surface_view).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.img_banner).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.rl_title_bar).getVisibility());
        assertEquals("拍卖师小林", text(R.id.tv_name_live));
        assertEquals("128", text(R.id.tv_online_num));
        // The first chat row, present as soon as the room is ready, has itsme "xt", unlike the
        // "yes" that the user's own messages carry.
        assertEquals("xt", chat(0).getItsme());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_tj_main).getVisibility());
        assertEquals("清代青花缠枝莲纹瓶", text(R.id.tv_tj_title));
        // The room keeps its init payload as JSON under chatinit in SPUtils, and its live_status
        // agrees with the video being shown.
        assertEquals("online", new JSONObject(String.valueOf(SPUtils.get("chatinit", ""))).getString("live_status"));

        // A screen on top and back: the surface stays, and so does the one player.
        Object player = player();
        // pause().resume() plays another screen coming on top and going away. assertSame compares
        // identity, so a player rebuilt on resume fails even if it is otherwise equal.
        roomScreen.pause().resume();
        assertSame(player, player());
    }

    @Test
    public void offlineRoomShowsTheGoodsBannerUntilTheLiveStarts() throws Exception {
        // Set before openRoom, so the room opens with the live already off.
        backend.get().setLive(false);
        openRoom(ME);
        assertEquals(View.GONE, room.findViewById(R.id.rl_pull_main).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.banner).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.img_bottom_live).getVisibility());
        roomScreen.pause().resume();
        assertEquals(View.GONE, room.findViewById(R.id.rl_pull_main).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.img_bottom_live).getVisibility());

        // Nothing is done on the room here; the switch to live has to reach it on its own, and
        // waitFor gives it time.
        backend.get().setLive(true);
        waitFor(() -> room.findViewById(R.id.rl_pull_main).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.img_banner).getVisibility());
        // Going live adds no chat rows: the list still holds only the first row.
        assertEquals(1, chatList().getCount());
    }

    @Test
    public void sentMessageShowsAndReachesTheOthers() throws Exception {
        openRoom(ME);
        // OTHER connects before the message is sent, so the push cannot arrive before the listener
        // is there.
        List<String> heard = listen(OTHER);

        // The click opens an input dialog, which getLatestDialog then returns.
        room.findViewById(R.id.ll_et_chatmessage).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_chat_msg)).setText("这件瓶子什么时候开拍？");
        input.findViewById(R.id.btn_chat_send).performClick();

        // Two rows are expected: the first row from joining plus the sent message.
        waitFor(() -> chatList().getCount() == 2);
        assertEquals("这件瓶子什么时候开拍？", chat(1).getText());
        assertEquals("yes", chat(1).getItsme());
        assertEquals("藏友阿明", chat(1).getName());
        waitFor(() -> heard.stream().anyMatch(m -> m.contains("这件瓶子什么时候开拍？")));
    }

    @Test
    public void newRedEnvelopeOpensWithTheComputedAmountAndIsLogged() throws Exception {
        openRoom(ME);
        assertEquals(View.GONE, room.findViewById(R.id.tv_redpackage_num).getVisibility());

        // After this call the badge tv_redpackage_num reads the second argument, 2.
        backend.get().newRedEnvelope("5.00", 2, 600);
        waitFor(() -> room.findViewById(R.id.tv_redpackage_num).getVisibility() == View.VISIBLE);
        assertEquals("2", text(R.id.tv_redpackage_num));

        // openEnvelope clicks rl_redp when it is showing, which opens the envelope; rl_redp1 with
        // the amount appears once the server answers.
        RedDialog dialog = openEnvelope();
        waitFor(() -> dialog.findViewById(R.id.rl_redp1).getVisibility() == View.VISIBLE);
        // The amount is read off the screen as a string, so the chat row and the log entry must
        // match it character for character.
        String amount = ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString();
        waitFor(() -> chatList().getCount() == 2);
        assertEquals("red", chat(1).getUser_type());
        assertEquals(amount, chat(1).getText());

        dialog.findViewById(R.id.btn_redlook).performClick();
        ListView log = dialog.findViewById(R.id.redlog_listView);
        // The log arrives later; the adapter can still be null, so the null check comes before
        // getCount.
        waitFor(() -> log.getAdapter() != null && log.getAdapter().getCount() == 1);
        RedlogItemBean mine = (RedlogItemBean) log.getAdapter().getItem(0);
        assertEquals(amount, mine.getAmount());
        assertTrue(mine.isItsme());

        // The opened envelope runs out while its dialog is open; closing the dialog leaves the
        // next envelope as it came, still to be opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        dialog.findViewById(R.id.img_red_close).performClick();
        StandIn.settle(300);
        // tv_red_ljlq visible means the room still offers an envelope to open; settle(300) lets
        // the close finish before the check.
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_red_ljlq).getVisibility());
    }

    @Test
    public void envelopeOpensOncePerUser() throws Exception {
        openRoom(ME);
        RedDialog dialog = openEnvelope();
        waitFor(() -> dialog.findViewById(R.id.rl_redp1).getVisibility() == View.VISIBLE);
        String amount = ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString();
        dialog.findViewById(R.id.img_red_close).performClick();
        // Once this user has opened the envelope, the room shows the countdown cv_red_djs instead
        // of tv_red_ljlq.
        waitFor(() -> room.findViewById(R.id.cv_red_djs).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.findViewById(R.id.tv_red_ljlq).getVisibility());

        RedDialog again = openEnvelope();
        // Reopening goes straight to the opened state: openEnvelope finds rl_redp hidden and does
        // not click it.
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_redp1).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_redp).getVisibility());
        // A direct click on the hidden rl_redp still reaches the server, which refuses a second
        // open with a toast; the amount shown stays the one from the first open.
        again.findViewById(R.id.rl_redp).performClick();
        waitFor(() -> "您已领过这个红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(amount, ((TextView) again.findViewById(R.id.tv_amount)).getText().toString());

        // It runs out while the dialog is open, and the dialog is closed after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        again.findViewById(R.id.img_red_close).performClick();
        StandIn.settle(300);
        // This test created a single envelope, so once it runs out the whole rl_red entry is
        // hidden.
        assertEquals(View.GONE, room.findViewById(R.id.rl_red).getVisibility());
    }

    @Test
    public void sentGiftLowersTheBalanceAndShowsItsRow() throws Exception {
        openRoom(ME);
        // chooseGift(2) picks the third cell of the first grid page.
        GiftMainDialog gifts = chooseGift(2);
        assertEquals("800", ((TextView) gifts.findViewById(R.id.tv_giftdialog_num)).getText().toString());
        assertEquals("10", ((TextView) gifts.findViewById(R.id.tv_giftdialog_choose)).getText().toString());

        gifts.findViewById(R.id.btn_giftdialog).performClick();
        // The balance falls from 800 to 790, matching the 10 shown for the chosen gift.
        waitFor(() -> "790".equals(((TextView) gifts.findViewById(R.id.tv_giftdialog_num)).getText().toString()));
        LinearLayout rows = room.findViewById(R.id.ll_gift_group);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("送鞭炮", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_send_item)).getText().toString());
        assertEquals("藏友阿明", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_send_name)).getText().toString());
        waitFor(() -> room.findViewById(R.id.svgaiv).getVisibility() == View.VISIBLE);
        assertTrue(((SVGAImageView) room.findViewById(R.id.svgaiv)).isAnimating());

        // A second gift, then both rows age past 3 s together: one sweep takes both out.
        ((GridView) ((ViewPager) gifts.findViewById(R.id.viewPager)).getChildAt(0)).performItemClick(null, 0, 0);
        gifts.findViewById(R.id.btn_giftdialog).performClick();
        waitFor(() -> rows.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Each row's iv_gift tag holds a millisecond time. Setting both to now minus 3000
            // makes both rows old enough at the same moment.
            rows.getChildAt(i).findViewById(R.id.iv_gift).setTag(System.currentTimeMillis() - 3000);
        }
        // Waits until at least one row is gone, then runs 600 ms more of main-looper time; zero
        // rows left shows that both were taken out together.
        waitFor(() -> rows.getChildCount() < 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void giftIsRefusedWhenTheBalanceIsShort() throws Exception {
        // OTHER's balance of 5 is below the 10 the chosen gift costs.
        openRoom(OTHER);
        GiftMainDialog gifts = chooseGift(2);
        assertEquals("5", ((TextView) gifts.findViewById(R.id.tv_giftdialog_num)).getText().toString());

        gifts.findViewById(R.id.btn_giftdialog).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the balance unchanged and adds no row.
        assertEquals("5", ((TextView) gifts.findViewById(R.id.tv_giftdialog_num)).getText().toString());
        assertEquals(0, ((LinearLayout) room.findViewById(R.id.ll_gift_group)).getChildCount());
    }

    @Test
    public void pushedMessagesChangeTheScreen() throws Exception {
        openRoom(ME);

        // Each backend call below changes server state for the open room, and waitFor polls the
        // screen until it matches.
        backend.get().removeRecommend();
        waitFor(() -> room.findViewById(R.id.ll_tj_main).getVisibility() == View.GONE);
        backend.get().recommend(105);
        waitFor(() -> room.findViewById(R.id.ll_tj_main).getVisibility() == View.VISIBLE);
        assertEquals("民国袁大头银元", text(R.id.tv_tj_title));

        backend.get().setMemberCount(300);
        waitFor(() -> "300".equals(text(R.id.tv_online_num)));

        backend.get().say("欢迎来到直播间");
        waitFor(() -> chatList().getCount() == 2);
        // getView builds the row straight from the adapter, so the check does not depend on the
        // ListView having laid out a child for it.
        View row = chatList().getAdapter().getView(1, null, chatList());
        assertEquals("欢迎来到直播间", ((TextView) row.findViewById(R.id.tv_livechat_content)).getText().toString());
        // 0xFFFFFFFF is opaque white, the name color a message from say() gets.
        assertEquals(0xFFFFFFFF, ((TextView) row.findViewById(R.id.tv_livechat_name)).getCurrentTextColor());

        room.findViewById(R.id.img_live_goods).performClick();
        // img_live_goods opens a PopupWindow, not a dialog, which Robolectric records on the
        // application's shadow.
        ListView goods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_zf_main);
        // Taken while the popup is open, so addRoomGoods(107) must grow the open list by exactly
        // one without reopening it.
        int before = goods.getAdapter().getCount();
        assertTrue(before > 0);
        backend.get().addRoomGoods(107);
        waitFor(() -> goods.getAdapter().getCount() == before + 1);
    }

    @Test
    public void goingOfflineShowsTheEndDialog() throws Exception {
        openRoom(ME);
        backend.get().setLive(false);
        // Both the type and isShowing are checked, because an earlier dialog could still be the
        // latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LkAlertDIalog && ShadowDialog.getLatestDialog().isShowing());
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("直播结束", ((TextView) end.findViewById(R.id.title_text)).getText().toString());

        end.findViewById(R.id.confirm_button).performClick();
        // Confirming the end dialog finishes the room.
        assertTrue(room.isFinishing());
    }

    @Test
    public void revokedTokenLogsOut() throws Exception {
        openRoom(ME);
        // Only the server side changes. The room must notice on its own, clear the token and start
        // LoginActivity; the default "x" tells an emptied token apart from a missing key.
        backend.get().revoke(ME);
        waitFor(() -> room.isFinishing());
        assertEquals("", SPUtils.get("token", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatServiceKeepsOneSocketAndLetsGoWhenDestroyed() throws Exception {
        // The service runs here without any room, started only by the test.
        SPUtils.put("token", token(ME));
        // startCommand(0, 1) passes flags 0 and start id 1; first keeps the client this start
        // created.
        service = Robolectric.buildService(ChatWebSocketClientService.class).create().startCommand(0, 1);
        JWebSocketClient first = service.get().client;
        // Still opening: the message is dropped, not thrown at the caller.
        service.get().sendMsg("{}");
        waitFor(first::isOpen);

        // A second start replaces the client and closes the first socket, so the service holds one
        // socket at a time.
        service.startCommand(0, 2);
        waitFor(first::isClosed);

        service.destroy();
        service = null;
        // Destroying the service releases the latest wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Ten seconds of looper time lets any pending heartbeat run. A next scheduled time of
        // Duration.ZERO means nothing is left queued, so destroy also ended the heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void floatingWindowFollowsTheFingerAndOpensTheRoom() throws Exception {
        // Handles the welcome dialog as LaunchApp does, clicking tv_zdl when it is showing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog welcome = ShadowDialog.getLatestDialog();
        if (welcome != null && welcome.isShowing()) {
            welcome.findViewById(R.id.tv_zdl).performClick();
        }
        FrameLayout window = main.findViewById(R.id.fl_first);
        // fl_first is the floating window; its second child, clicked at the end, only hides it.
        waitFor(() -> window.getVisibility() == View.VISIBLE && window.getChildCount() == 2);

        float x = window.getX(), y = window.getY();
        // Touch coordinates are view-relative. DOWN at (10,10) and MOVE to (40,60) is a drag of 30
        // right and 50 down, so X and Y move by exactly that, and ending a drag starts nothing.
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_MOVE, 40, 60);
        touch(window, MotionEvent.ACTION_UP, 40, 60);
        assertEquals(x + 30, window.getX(), 0.01);
        assertEquals(y + 50, window.getY(), 0.01);
        assertNull(shadowOf(main).getNextStartedActivity());

        // DOWN and UP at the same point count as a tap, which opens the type-49 room and hides the
        // window.
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_UP, 10, 10);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SingeFragmentWithTitleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(49, opened.getIntExtra("type", 0));
        assertEquals(View.GONE, window.getVisibility());

        // Shown again by hand so the second child's click can be checked on its own.
        window.setVisibility(View.VISIBLE);
        window.getChildAt(1).performClick();
        assertEquals(View.GONE, window.getVisibility());
    }

    @Test
    public void floatingWindowSwitchKeepsTheUsersChoice() {
        SwitchButton afterTheRoom = floatingWindowSettings();
        // On a first visit the switch is on; turning it off stores "no" under tcxf.
        assertTrue(afterTheRoom.isChecked());
        afterTheRoom.toggle(false);
        assertEquals("no", SPUtils.get("tcxf", ""));

        // The settings page made again shows the choice and keeps it.
        assertFalse(floatingWindowSettings().isChecked());
        assertEquals("no", SPUtils.get("tcxf", ""));
    }

    // ---- helpers -------------------------------------------------------------------------

    /** The floating window's settings page in the single-screen host; its first switch. */
    private static SwitchButton floatingWindowSettings() {
        // Type 60 opens the single-screen host. XuanFuFragment is added with commitNow, so it is
        // attached at once and switch_button1 can be found on the next line.
        SingeFragmentWithTitleActivity host = open(c -> Activities.startSingleWithTitleActivity(c, 60));
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_single_content, new XuanFuFragment()).commitNow();
        return host.findViewById(R.id.switch_button1);
    }

    /** Logs in by token, opens type 49 as the app does, and runs the chat service the room starts. */
    private void openRoom(String phone) throws Exception {
        // The token is stored before the room exists.
        SPUtils.put("token", token(phone));
        Application app = RuntimeEnvironment.getApplication();
        // Created but not started. Its binder is registered on the application shadow, so the
        // room's bindService receives it.
        service = Robolectric.buildService(ChatWebSocketClientService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChatWebSocketClientService.class), service.get().onBind(null));
        // screen(intent(...)) builds the room from the intent the app would start; roomScreen is
        // kept for pause and resume.
        room = (roomScreen = screen(intent(c -> Activities.startSingleWithTitleActivity(c, 49)))).get();
        // The room starts the service itself. The test waits for that start and replays its intent
        // into the service, acting for the system.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Ready means an open socket plus the chat list with at least its first row; every room
        // test begins from this state.
        waitFor(() -> service.get().client != null && service.get().client.isOpen()
                && room.findViewById(R.id.chatmsg_listView) != null && chatList().getCount() > 0);
    }

    /**
     * Clicks the room's envelope entry and returns the RedDialog it opens, already opened when the
     * unopened state rl_redp was showing.
     */
    private RedDialog openEnvelope() {
        room.findViewById(R.id.rl_red).performClick();
        RedDialog dialog = (RedDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (dialog.findViewById(R.id.rl_redp).getVisibility() == View.VISIBLE) {
            dialog.findViewById(R.id.rl_redp).performClick();
        }
        return dialog;
    }

    /** Opens the gift panel, waits for the balance, and picks the gift at position. */
    private GiftMainDialog chooseGift(int position) throws Exception {
        room.findViewById(R.id.img_live_gift).performClick();
        GiftMainDialog gifts = (GiftMainDialog) ShadowDialog.getLatestDialog();
        TextView balance = gifts.findViewById(R.id.tv_giftdialog_num);
        ViewPager pages = gifts.findViewById(R.id.viewPager);
        waitFor(() -> balance.getText().length() > 0 && pages.getChildCount() > 0);
        ((GridView) pages.getChildAt(0)).performItemClick(null, position, position);
        return gifts;
    }

    /**
     * Takes the first child fragment of LiveMainFragment and reads its mAliPlayer field through
     * StandIn.field, declared on LiveonlineFragment.
     */
    private Object player() {
        Fragment live = room.getSupportFragmentManager().findFragmentByTag("LiveMainFragment").getChildFragmentManager().getFragments().get(0);
        return StandIn.field(live, LiveonlineFragment.class, "mAliPlayer");
    }

    private ListView chatList() {
        return room.findViewById(R.id.chatmsg_listView);
    }

    private ChatBean chat(int position) {
        return (ChatBean) chatList().getAdapter().getItem(position);
    }

    private String text(int id) {
        return StandIn.text(room, id);
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime and eventTime are both 0 and metaState is 0. The event is recycled after
        // dispatch, so it must not be kept.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A second chat client: collects what the socket pushes to the user with this phone. */
    private List<String> listen(String phone) throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // Swaps the leading http for ws and appends the chatroom path with the phone's token as a
        // query parameter.
        listener = new WebSocketClient(URI.create(backend.get().baseUrl().replaceFirst("^http", "ws")
                + "chatroom/websocket?token=" + token(phone))) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Called on the client's own thread; CopyOnWriteArrayList lets the test thread
                // read the list while messages are being added.
                heard.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking returns only after the handshake, so the client is open before the test
        // sends anything.
        assertTrue(listener.connectBlocking());
        return heard;
    }

    private static String token(String phone) {
        // Any phone other than ME gets OTHER's password.
        return StandIn.token(phone, phone.equals(ME) ? "123456" : "654321");
    }
}
