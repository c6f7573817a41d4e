package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * Asks one home list to reload; type says which (the list compares it with its own number).
 */
public class RefreshEvent {
    private int type;

    /**
     * Subscribers ignore the event unless type equals their own number.
     */
    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
