/*
 * Keeps a chat WebSocket connected from a started, bindable service and rebroadcasts each received
 * text locally. onStartCommand replaces any client with a new one that connects on a background
 * thread, starts a 3-second heartbeat on the service's Handler and holds a partial wake lock. The
 * heartbeat reconnects a closed client, or builds a new one when the field is null. isDestroy, set
 * by onDestroy or by a protocol-error close, makes initSocketClient build nothing. Bound
 * components reach sendMsg through the binder's getService.
 */
package com.pridafen.paimai.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pridafen.paimai.R;
import com.pridafen.paimai.toolkit.http.Server;
import com.pridafen.paimai.view.activity.MainActivity;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Description :  websocket 服务
 *
 */

public class ChatWebSocketClientService extends Service {
    /**
     * Foreground notification id used only by GrayInnerService.
     */
    private static final int GRAY_SERVICE_ID = 1001;
    /**
     * Heartbeat period: 3 * 1000 = 3000 ms between checks.
     */
    private static final long HEART_BEAT_RATE = 3 * 1000;
    public JWebSocketClient client;
    private ChatWebSocketClientBinder mBinder = new ChatWebSocketClientBinder();
    private Handler mHandler = new Handler();
    /**
     * Once true, it stays true for this service instance.
     */
    private boolean isDestroy;
    PowerManager.WakeLock wakeLock;//锁屏唤醒



    /**
     * On each tick, a closed client is reconnected in place, and a null field, e.g. left by
     * closeConnect, gets a fresh client unless isDestroy is set.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null) {
                if (client.isClosed()) {
                    reconnectWs();
                }
            } else {
                client = null;
                initSocketClient();
            }
            // reconnectWs removes pending heartbeat posts, but this line reposts afterwards, so
            // the loop keeps running after a reconnect.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * android 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时,保持运行
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // The lock is created and acquired only once, so repeated start commands do not stack
        // acquisitions; onDestroy releases it.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command builds a new client and posts the heartbeat, so the old socket is
        // closed and the old heartbeat removed first: Handler does not merge repeated posts of the
        // same Runnable.
        closeConnect();
        initSocketClient();
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
        acquireWakeLock();
        // START_STICKY asks the system to recreate the service after it is killed. This method
        // does not read the intent, which may then be null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set first so that any initSocketClient reached during or after shutdown returns without
        // building a client.
        isDestroy = true;
        mHandler.removeCallbacks(heartBeatRunnable);
        closeConnect();
        if (null != wakeLock) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    private String getURI() {
        // replaceFirst with ^http rewrites only a leading "http", so an https base becomes wss and
        // an http base becomes ws. The token is read from SPUtils at each connect, so a changed
        // token takes effect on the next client.
        return Server.getApi().replaceFirst("^http", "ws") + "chatroom/websocket?token=" + SPUtils.get("token", "");
    }


    private void initSocketClient() {
        if (isDestroy) {
            return;
        }
        // URI.create throws IllegalArgumentException if the assembled string is not a valid URI.
        URI uri = URI.create(getURI());
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                Log.e("ChatWebSocketClientService", "收到的消息：" + message);
                Intent intent = new Intent();
                // Receivers must register with LocalBroadcastManager for exactly this action string.
                // The text travels in the "message" extra.
                intent.setAction("com.pridafen.paimai.servicecallback.contentccc");
                intent.putExtra("message", message);
                LocalBroadcastManager.getInstance(ChatWebSocketClientService.this).sendBroadcast(intent);
                // Runs on the socket's thread after the broadcast is sent.
                checkLockAndShowNotification(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // A protocol-error close forwards "41" to listeners as if received, then blocks
                // further reconnects. Any other close leaves the client closed for the heartbeat
                // to reconnect.
                if (code == CloseFrame.PROTOCOL_ERROR) {
                    onMessage("41");
                    isDestroy = true;
                    closeConnect();
                }
            }

            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                super.onOpen(serverHandshake);
            }
        };
        // Connecting runs on its own thread, so initSocketClient returns before the socket is
        // open.
        connect();
    }

    /**
     * 连接websocket
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks only this helper thread until the handshake succeeds or fails.
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 发送消息
     *
     * @param msg
     */
    public void sendMsg(String msg) {
        // Does nothing unless the client is open: Java-WebSocket throws
        // WebsocketNotConnectedException while it is still opening or reconnecting.
        if (null != client && client.isOpen()) {
            Log.e("ChatWebSocketClientService", "发送的消息：" + msg);
            client.send(msg);
        }
    }

    /**
     * 关闭连接
     */
    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The field is cleared even when close throws, so the next heartbeat treats the client
            // as missing and builds a new one.
            client = null;
        }
    }


    private void checkLockAndShowNotification(String message) {
        KeyguardManager km = (KeyguardManager) this
                .getSystemService(Context.KEYGUARD_SERVICE);
        // The screen is woken only when the keyguard is showing and the screen is off. The bright
        // lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and it is released at once.
        if (km.inKeyguardRestrictedInputMode()) {//锁屏
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean screenOn = powerManager.isScreenOn();
            if (!screenOn) {
                //点亮屏幕
                @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock mWakelock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                mWakelock.acquire();
                //释放
                mWakelock.release();
            }
        }
    }

    /**
     * 发送一个通知
     *
     * @param content
     */
    private void sendNotification(String content) {
        Intent intent = new Intent()
                .setClass(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this)
                .setAutoCancel(true)  //自己维护通知的消失
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.guzhang_logo)   //这里注意如果4.0或以上的话要用alpha为透明色的图 所以报错的时候AS给的图标不一定能用 因为不是alpha为透明色
                .setContentTitle("服务器")
                .setContentText(content)
                .setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pendingIntent).build();
        // Fixed id 1, so each new notification replaces the previous one rather than adding
        // another.
        manager.notify(1, notification);
    }

    /**
     * 开启重连
     */
    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        // Taken now: a close on the socket thread or onDestroy may clear the field before the
        // thread runs.
        final JWebSocketClient reconnecting = client;
        new Thread() {
            @Override
            public void run() {
                try {
                    // reconnectBlocking reuses the same client object and waits on this thread
                    // until it opens or fails.
                    reconnecting.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    public void unbindService(ServiceConnection conn) {
        // Removing the heartbeat stops the 3-second checks until a later onStartCommand posts it
        // again.
        mHandler.removeCallbacks(heartBeatRunnable);
        super.unbindService(conn);
    }

    /**
     * 空实现的 WebSocket 监听
     */
    class ChatWeb extends WebSocketAdapter {
        @Override
        public void onWebsocketOpen(WebSocket conn, Handshakedata d) {
        }

        @Override
        public void onWebsocketClose(WebSocket ws, int code, String reason, boolean remote) {
        }

        @Override
        public void onWebsocketCloseInitiated(WebSocket ws, int code, String reason) {
        }

        @Override
        public void onWebsocketClosing(WebSocket ws, int code, String reason, boolean remote) {
        }

        @Override
        public void onWebsocketMessage(WebSocket conn, String message) {
        }

        @Override
        public void onWebsocketMessage(WebSocket conn, ByteBuffer blob) {
        }

        @Override
        public void onWebsocketError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onWriteDemand(WebSocket conn) {
        }

        @Override
        public InetSocketAddress getLocalSocketAddress(WebSocket conn) {
            return null;
        }

        @Override
        public InetSocketAddress getRemoteSocketAddress(WebSocket conn) {
            return null;
        }
    }

    public class ChatWebSocketClientBinder extends Binder {
        public ChatWebSocketClientService getService() {
            return ChatWebSocketClientService.this;
        }
    }


    /**
     * 短暂进入前台后立即停止自身的服务
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The notification shown here is removed again by stopForeground(true) before stopSelf
            // ends the service.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
