package com.pridafen.paimai;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pridafen.paimai.event.LoginEvent;
import com.pridafen.paimai.standin.StandInBackend;
import com.pridafen.paimai.utils.Activities;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.activity.WebviewActivity;
import com.pridafen.paimai.view.activity.login.LoginActivity;
import com.pridafen.paimai.view.activity.regist.RegistActivity;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens Activities starts: the H5 page, the single-screen host, login and registration.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private static StandInBackend backend;
    /** The screen the app starts from. */
    private Activity app;

    @Before
    public void setUp() throws Exception {
        if (backend == null) {
            backend = StandInBackend.start(0);
        }
        System.setProperty("paimai.api", backend.baseUrl());
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the activity the last Activities call started, from the intent it wrote. */
    private <A extends Activity> A started(Class<A> type) {
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LoginActivity login(String phone, String password) {
        Activities.startLogin(app);
        LoginActivity login = started(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    public static class LoginEvents {
        int count;

        @Subscribe
        public void on(LoginEvent event) {
            count++;
        }
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        Activities.startH5(app, "https://pages.example/rule", "拍卖规则", "2");
        WebviewActivity page = started(WebviewActivity.class);
        assertEquals("拍卖规则", text(page, R.id.title_text));
        assertEquals("https://pages.example/rule", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void singleHostShowsTitleAndBarAloneForTypeWithoutScreen() {
        Activities.startSingleWithTitleActivity(app, "4", "一口价", 60);
        SingeFragmentWithTitleActivity host = started(SingeFragmentWithTitleActivity.class);
        assertEquals("一口价", text(host, R.id.title_text));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_title_bar).getVisibility());
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.fl_single_content)).getChildCount());
    }

    @Test
    public void singleHostHidesBarForGoodsDetail() {
        Activities.startSingleWithTitleActivity(app, 101, 1, 43);
        SingeFragmentWithTitleActivity host = started(SingeFragmentWithTitleActivity.class);
        assertEquals(View.GONE, host.findViewById(R.id.rl_title_bar).getVisibility());
    }

    @Test
    public void loginStoresTokenPostsEventAndCloses() throws Exception {
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        try {
            LoginActivity login = login("13800000001", "123456");
            idleUntil(login::isFinishing);
            assertFalse(String.valueOf(SPUtils.get("token", "")).isEmpty());
            assertEquals(1, events.count);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void badPasswordShowsServerMessage() throws Exception {
        LoginActivity login = login("13800000001", "wrong-password");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.get("token", ""));
    }

    @Test
    public void registrationLogsInAndClosesLogin() throws Exception {
        Activities.startLogin(app);
        LoginActivity login = started(LoginActivity.class);
        login.findViewById(R.id.tv_login_regist).performClick();
        RegistActivity regist = started(RegistActivity.class);
        ((EditText) regist.findViewById(R.id.et_regist_phone)).setText("13900000077");
        ((EditText) regist.findViewById(R.id.et_regist_password)).setText("abc123");
        regist.findViewById(R.id.btn_regist).performClick();
        idleUntil(regist::isFinishing);
        assertTrue(login.isFinishing());
        assertFalse(String.valueOf(SPUtils.get("token", "")).isEmpty());
    }
}
