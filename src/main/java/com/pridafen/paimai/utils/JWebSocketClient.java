/*
 * Base WebSocket client that only logs connection open and errors. Subclasses still supply
 * onMessage and onClose.
 */
package com.pridafen.paimai.utils;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The chat room's WebSocket client. ChatWebSocketClientService subclasses it for onMessage and
 * onClose.
 */
public abstract class JWebSocketClient extends WebSocketClient {
    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
    }

    @Override
    public void onError(Exception ex) {
        // Logs the exception with its stack trace.
        Log.e("JWebSocketClient", "onError()", ex);
    }
}
