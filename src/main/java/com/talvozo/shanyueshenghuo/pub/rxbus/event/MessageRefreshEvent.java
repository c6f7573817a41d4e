package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * A new message or notice arrived; the message screens reload.
 */
public class MessageRefreshEvent {
}
