/*
 * Holds three values read from a response about chat messages: whether chatting is free, the coins
 * charged per message, and whether a reply may be sent. All three are kept as strings, so callers
 * must parse or compare them as text. Each getter returns null until its setter has been called.
 */
package com.talvozo.shanyueshenghuo.ui.messagess.bean;

public class IsFree {
    /**
     * 是否免费
     */
    private String coin;
    /**
     * 每条消息金币
     */
    private String coin_chat_num;
    /**
     * 是否能回复信息
     */
    private String can_send;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoin_chat_num() {
        return coin_chat_num;
    }

    public void setCoin_chat_num(String coin_chat_num) {
        this.coin_chat_num = coin_chat_num;
    }

    public String getCan_send() {
        return can_send;
    }

    public void setCan_send(String can_send) {
        this.can_send = can_send;
    }

    /**
     * Builds a debug string that quotes each field, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "IsFree{" +
                "coin='" + coin + '\'' +
                ", coin_chat_num='" + coin_chat_num + '\'' +
                ", can_send='" + can_send + '\'' +
                '}';
    }
}
