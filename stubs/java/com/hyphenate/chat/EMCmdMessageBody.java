// Stand-in for the Hyphenate chat SDK (com.hyphenate:hyphenate-chat): command (signal) message body.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
