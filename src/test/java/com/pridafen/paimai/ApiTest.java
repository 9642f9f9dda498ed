/*
 * Tests how utils.Api delivers answers to a Callback. onStart runs during the call itself. Success
 * or failure arrives later on the main looper: a failure carries the server's code and message,
 * and a network error carries -1. The StandIn.Fresh rule gives each test its own backend. Result
 * records what its single callback delivered, and await polls until end has run. tearDown clears
 * "paimai.api", which the network-error test sets to a closed port, so later tests do not inherit
 * that address.
 */
package com.pridafen.paimai;

import android.content.Context;
import android.os.Looper;

import com.pridafen.paimai.toolkit.http.Callback;
import com.pridafen.paimai.utils.Api;
import com.pridafen.paimai.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;

import static com.pridafen.paimai.StandIn.login;
import static com.pridafen.paimai.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * utils.Api against the stand-in backend: how answers reach the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * The application context is enough for these calls; no Activity is needed.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A JUnit rule wraps each test, so every test starts against a new backend state.
     */
    @Rule
    public final StandIn.Fresh backend = new StandIn.Fresh();

    /** What one call delivered. */
    private static class Result implements Callback {
        /**
         * These fields are volatile so the polling check sees writes made by whatever thread ran
         * the callback. The other fields are plain. They are written in end before done is set, so
         * a reader that sees done true also sees them.
         */
        volatile boolean started, done, success, onMain;
        int code;
        String message, body;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(String body) {
            // A success is recorded as code 1. That is also the "code" the first test finds in a
            // successful body.
            end(true, 1, null, body);
        }

        @Override
        public void onFailure(int code, String message, String body) {
            end(false, code, message, body);
        }

        private void end(boolean success, int code, String message, String body) {
            this.success = success;
            this.code = code;
            this.message = message;
            this.body = body;
            // This is true only when the callback runs on the main thread, whichever thread made
            // the call.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            // done is written last, so await cannot return while the other results are still being
            // filled in.
            done = true;
        }

        Result await() {
            waitFor(() -> done);
            return this;
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("paimai.api");
    }

    @Test
    public void successReachesOnSuccessOnTheMainThread() throws Exception {
        Result r = new Result();
        Api.login(context, "13800000001", "123456", r);
        // This is checked before await: onStart has already run by the time Api.login returns,
        // before any answer.
        assertTrue(r.started);
        r.await();
        assertTrue(r.success);
        assertTrue(r.onMain);
        assertEquals(1, new JSONObject(r.body).getInt("code"));
    }

    @Test
    public void otherCodeReachesOnFailureWithTheServersMessage() throws Exception {
        Result r = new Result();
        Api.login(context, "13800000001", "wrong", r);
        r.await();
        assertFalse(r.success);
        assertTrue(r.onMain);
        // The server's own code, 0, and its message reach onFailure unchanged. The body is kept as
        // well.
        assertEquals(0, r.code);
        assertEquals("密码错误", r.message);
    }

    @Test
    public void userCallsSendTheStoredToken() throws Exception {
        // Clearing the stored token makes the first call anonymous. The backend refuses it with
        // code 10401 through onFailure.
        SPUtils.put("token", "");
        Result anonymous = new Result();
        Api.getUserDeatil(context, anonymous);
        assertEquals(10401, anonymous.await().code);

        // After login the same call succeeds. The data of the body holds the logged-in user's
        // invite code, PM1001.
        login("13800000001", "123456");
        Result r = new Result();
        Api.getUserDeatil(context, r);
        assertTrue(r.await().success);
        assertEquals("PM1001", new JSONObject(r.body).getJSONObject("data").getString("invite_code"));
    }

    @Test
    public void uploadHeadSendsTheFile() throws Exception {
        login("13800000001", "123456");
        // The bytes include 0 and 0xff, so if the upload passed the file through text it would
        // change them. The round trip compares the bytes exactly.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        File file = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Result r = new Result();
        Api.uploadHead(context, file, r);
        assertTrue(r.await().success);

        String url = new JSONObject(r.body).getJSONObject("data").getString("url");
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The file is fetched back from the URL that the upload answer returned. The served bytes
        // must equal the bytes written.
        try (InputStream in = new URL(url).openStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                served.write(b);
            }
        }
        assertArrayEquals(bytes, served.toByteArray());
    }

    @Test
    public void networkErrorReachesOnFailureOnTheMainThread() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port from the system. Closing the socket leaves a port
        // that nothing listens on, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("paimai.api", "http://127.0.0.1:" + closedPort + "/");
        final Result r = new Result();
        // The call is made from a worker thread, and the test still expects the callback on the
        // main looper. join makes the call and its onStart finish before await starts polling.
        Thread worker = new Thread(() -> Api.grailindexj(context, 1, r));
        worker.start();
        worker.join();
        r.await();
        assertTrue(r.started);
        assertFalse(r.success);
        assertTrue(r.onMain);
        // A network error has no server code, so it arrives as -1 with a non-empty message.
        assertEquals(-1, r.code);
        assertFalse(r.message.isEmpty());
    }
}
