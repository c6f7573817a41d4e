package com.talvozo.shanyueshenghuo.thirdparty.websocket;

import okhttp3.Response;
import okio.ByteString;

/**
 * WebSocketManager 的连接状态与消息回调，均在连接所在的后台线程上调用；按需覆写
 */
public abstract class WsStatusListener {

    /**
     * Every method defaults to doing nothing; subclasses override only what they use.
     */
    public void onOpen(Response response) {
    }

    public void onMessage(String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    /**
     * 连接失败后开始一次重连
     */
    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    /**
     * Followed by an automatic reconnect unless stopConnect was called.
     */
    public void onFailure(Throwable t, Response response) {
    }
}
