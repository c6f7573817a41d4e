package com.talvozo.shanyueshenghuo.thirdparty.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvozo.shanyueshenghuo.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * WebSocket 长连接（OkHttp）：startConnect 连接，连接失败后按递增间隔自动重连，stopConnect 主动断开且不再重连
 */
public class WebSocketManager {

    /**
     * Reconnect delay grows by 2 s per failed try and is capped at 30 s: 2, 4, 6 … 28, 30, 30.
     */
    private static final long RECONNECT_INTERVAL = 2 * 1000;
    private static final long RECONNECT_MAX_TIME = 30 * 1000;

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final String wsUrl;
    private final OkHttpClient okHttpClient;
    /**
     * Reconnects are posted to the main looper; buildConnect then locks the manager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private WsStatusListener wsStatusListener;
    private int currentStatus = DISCONNECTED;
    private boolean isManualClose;
    private int reconnectCount;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            buildConnect();
        }
    };

    private final WebSocketListener webSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (WebSocketManager.this) {
                webSocket = socket;
                currentStatus = CONNECTED;
                // A successful open restarts the reconnect backoff at 2 s.
                reconnectCount = 0;
            }
            if (wsStatusListener != null) {
                wsStatusListener.onOpen(response);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (wsStatusListener != null) {
                wsStatusListener.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            if (wsStatusListener != null) {
                wsStatusListener.onMessage(bytes);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // The peer is closing: answer its close so the connection ends cleanly.
            socket.close(1000, null);
            if (wsStatusListener != null) {
                wsStatusListener.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            synchronized (WebSocketManager.this) {
                // Events from a socket that stopConnect dropped, or that a newer connection
                // replaced, are ignored.
                if (socket != webSocket) {
                    return;
                }
                currentStatus = DISCONNECTED;
            }
            if (wsStatusListener != null) {
                wsStatusListener.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            LogUtils.e("websocket连接失败：" + t.getMessage());
            synchronized (WebSocketManager.this) {
                // A socket already replaced or stopped does not count any more.
                if (socket != webSocket) {
                    return;
                }
                currentStatus = DISCONNECTED;
            }
            if (wsStatusListener != null) {
                wsStatusListener.onFailure(t, response);
            }
            // A failure on the current socket always schedules a reconnect unless stopConnect was
            // called.
            tryReconnect();
        }
    };

    private WebSocketManager(Builder builder) {
        this.wsUrl = builder.wsUrl;
        // A read timeout of 0 disables it, so an idle connection is not dropped while waiting for
        // messages.
        this.okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    public synchronized boolean isWsConnected() {
        return currentStatus == CONNECTED;
    }

    public synchronized void startConnect() {
        // Clears an earlier stopConnect so reconnects are allowed again.
        isManualClose = false;
        buildConnect();
    }

    /**
     * 主动断开，不再重连
     */
    public synchronized void stopConnect() {
        isManualClose = true;
        // Removing the posted runnable cancels a reconnect already scheduled. isManualClose stops
        // tryReconnect from posting another.
        handler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            // Clearing the field makes later callbacks from the closed socket fail the socket
            // check and be ignored.
            webSocket = null;
        }
        currentStatus = DISCONNECTED;
    }

    private synchronized void buildConnect() {
        // Only starts from DISCONNECTED. A call while CONNECTING or CONNECTED, or after
        // stopConnect, does nothing.
        if (isManualClose || currentStatus != DISCONNECTED) {
            return;
        }
        currentStatus = CONNECTING;
        Request request = new Request.Builder().url(wsUrl).build();
        webSocket = okHttpClient.newWebSocket(request, webSocketListener);
    }

    private synchronized void tryReconnect() {
        if (isManualClose) {
            return;
        }
        // The delay is computed before the count increments, so the first retry waits 2 s.
        long delay = Math.min(RECONNECT_INTERVAL * (reconnectCount + 1), RECONNECT_MAX_TIME);
        reconnectCount++;
        handler.postDelayed(reconnectRunnable, delay);
    }

    /**
     * 发送文字消息；未连接时不发送，返回 false
     */
    public synchronized boolean sendMessage(String msg) {
        // Returns false when not connected, or when OkHttp refuses to queue the message.
        return currentStatus == CONNECTED && webSocket != null && webSocket.send(msg);
    }

    public static class Builder {
        private String wsUrl;

        public Builder(Context context) {
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WebSocketManager build() {
            return new WebSocketManager(this);
        }
    }
}
