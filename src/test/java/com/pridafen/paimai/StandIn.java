package com.pridafen.paimai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pridafen.paimai.standin.StandInBackend;
import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.SPUtils;
import com.pridafen.paimai.view.activity.login.LoginActivity;
import com.pridafen.paimai.view.activity.single.SingeFragmentWithTitleActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in backend the app's Api is pointed at, waiting for its answers
 * on the paused main looper, seed logins, and the screens started the way the app starts them.
 */
final class StandIn {
    private static StandInBackend shared;

    private StandIn() {
    }

    /** A stand-in of the test's own: started before it with the app's Api pointed at it, stopped after. */
    static class Fresh extends ExternalResource {
        private StandInBackend backend;

        @Override
        protected void before() throws IOException {
            backend = StandInBackend.start(0);
            System.setProperty("paimai.api", backend.baseUrl());
        }

        @Override
        protected void after() {
            backend.stop();
        }

        StandInBackend get() {
            return backend;
        }
    }

    /** One stand-in for the whole run, for the tests that read nothing another test changes. */
    static void shared() throws IOException {
        if (shared == null) {
            shared = StandInBackend.start(0);
        }
        System.setProperty("paimai.api", shared.baseUrl());
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 30 s. */
    static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the main looper for millis, so the answers of calls already sent reach the screen. */
    static void settle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The body of one Api call, "fail:msg" when refused. */
    static String call(Consumer<Callback> api) {
        String[] body = new String[1];
        api.accept(new Callback() {
            public void onStart() {
            }

            public void onSuccess(String b) {
                body[0] = b;
            }

            public void onFailure(int code, String msg, String b) {
                body[0] = "fail:" + msg;
            }
        });
        waitFor(() -> body[0] != null);
        return body[0];
    }

    /** The token the stand-in gives a seed user. */
    static String token(String phone, String password) {
        String body = call(cb -> Api.login(null, phone, password, cb));
        try {
            return new JSONObject(body).getJSONObject("data").getString("token");
        } catch (Exception e) {
            throw new AssertionError(body, e);
        }
    }

    /** Logs a seed user in and stores the token as the login screen does. */
    static void login(String phone, String password) {
        SPUtils.put("token", token(phone, password));
    }

    /** Fills the login screen the app started last with phone and password and taps its button. */
    static LoginActivity loginScreen(String phone, String password) {
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The intent a caller builds through Activities. */
    static Intent intent(Consumer<Context> call) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    static ActivityController<SingeFragmentWithTitleActivity> screen(Intent intent) {
        return Robolectric.buildActivity(SingeFragmentWithTitleActivity.class, intent).setup();
    }

    /** The single-screen host a caller opens through Activities. */
    static SingeFragmentWithTitleActivity open(Consumer<Context> call) {
        return screen(intent(call)).get();
    }

    /** Builds the activity the app started next, from the intent it wrote. */
    static <A extends Activity> A next(Class<A> type) {
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Pulls up the activity's refreshLayout for its next page, as a finger would. */
    static void loadMore(Activity a) {
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        StandIn.<OnLoadMoreListener>field(refresh, SmartRefreshLayout.class, "mLoadMoreListener").onLoadMore(refresh);
    }

    /** The data a stand-in answers from, for a test that needs other answers than the seed's. */
    static JsonObject data(StandInBackend backend) {
        Object store = field(backend, StandInBackend.class, "store");
        return field(store, store.getClass(), "db");
    }

    /** The value of a field declared in owner that o keeps to itself. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static int count(Activity a, int id) {
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }
}
