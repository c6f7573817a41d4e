// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): connection state listener.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /** error is one of the EMError codes, e.g. EMError.USER_LOGIN_ANOTHER_DEVICE. */
    void onDisconnected(int error);
}
