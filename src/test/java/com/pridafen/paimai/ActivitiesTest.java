/*
 * Robolectric tests that start screens through Activities and check what each one shows and does.
 * setUp calls StandIn.shared and builds a bare Activity to start the others from. The StandIn
 * helpers fetch the screen that was started (next, open, loginScreen), type into fields and poll
 * with waitFor until an asynchronous answer has been handled. The login tests check the stored
 * "token" and how many LoginEvent posts reach the default EventBus. The registration test checks
 * that both screens close.
 */
package com.pridafen.paimai;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pridafen.paimai.event.LoginEvent;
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
import org.robolectric.shadows.ShadowToast;

import static com.pridafen.paimai.StandIn.loginScreen;
import static com.pridafen.paimai.StandIn.next;
import static com.pridafen.paimai.StandIn.open;
import static com.pridafen.paimai.StandIn.text;
import static com.pridafen.paimai.StandIn.type;
import static com.pridafen.paimai.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens Activities starts: the H5 page, the single-screen host, login and registration.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /** The screen the app starts from. */
    private Activity app;

    @Before
    public void setUp() throws Exception {
        // StandIn.shared runs before the starting Activity is built, so it is called before every
        // test.
        StandIn.shared();
        // setup() takes the activity through create, start and resume, so it can start other
        // activities the way a screen in use would.
        app = Robolectric.buildActivity(Activity.class).setup().get();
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
        // The fourth argument, "2", is passed through, but only the title and the loaded URL are
        // checked.
        Activities.startH5(app, "https://pages.example/rule", "拍卖规则", "2");
        WebviewActivity page = next(WebviewActivity.class);
        assertEquals("拍卖规则", text(page, R.id.title_text));
        assertEquals("https://pages.example/rule", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void singleHostShowsTitleAndBarAloneForTypeWithoutScreen() {
        // Type 60 with "4" gives a host that shows the title and its bar but puts nothing into
        // fl_single_content.
        SingeFragmentWithTitleActivity host = open(c -> Activities.startSingleWithTitleActivity(c, "4", "一口价", 60));
        assertEquals("一口价", text(host, R.id.title_text));
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_title_bar).getVisibility());
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.fl_single_content)).getChildCount());
    }

    @Test
    public void singleHostHidesBarForGoodsDetail() {
        // Type 43 with id 101 opens the goods detail, and the host hides its own title bar for it.
        SingeFragmentWithTitleActivity host = open(c -> Activities.startSingleWithTitleActivity(c, 101, 1, 43));
        assertEquals(View.GONE, host.findViewById(R.id.rl_title_bar).getVisibility());
    }

    @Test
    public void loginStoresTokenPostsEventAndCloses() {
        LoginEvents events = new LoginEvents();
        // The subscriber is registered before login starts so the post is not missed. The finally
        // block removes it even when an assertion fails, so no counter is left on the shared
        // default bus for other tests.
        EventBus.getDefault().register(events);
        try {
            Activities.startLogin(app);
            LoginActivity login = loginScreen("13800000001", "123456");
            // The login answer arrives asynchronously. Waiting until the screen finishes makes the
            // token and event checks run after that answer.
            waitFor(login::isFinishing);
            assertFalse(String.valueOf(SPUtils.get("token", "")).isEmpty());
            // The count must be exactly one, so a duplicate post fails the test just as a missing
            // one does.
            assertEquals(1, events.count);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void badPasswordShowsServerMessage() {
        Activities.startLogin(app);
        LoginActivity login = loginScreen("13800000001", "wrong-password");
        // The test waits for any toast and then requires that its text is the server's message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // The lookup returns its default, which means the failed login stored no token, and the
        // login screen stays open.
        assertEquals("", SPUtils.get("token", ""));
    }

    @Test
    public void registrationLogsInAndClosesLogin() {
        Activities.startLogin(app);
        // The login screen is kept so the test can check that it closes after registration.
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.tv_login_regist).performClick();
        RegistActivity regist = next(RegistActivity.class);
        type(regist, R.id.et_regist_phone, "13900000077");
        type(regist, R.id.et_regist_password, "abc123");
        regist.findViewById(R.id.btn_regist).performClick();
        waitFor(regist::isFinishing);
        // A successful registration closes the login screen underneath it as well as itself.
        assertTrue(login.isFinishing());
        assertFalse(String.valueOf(SPUtils.get("token", "")).isEmpty());
    }
}
