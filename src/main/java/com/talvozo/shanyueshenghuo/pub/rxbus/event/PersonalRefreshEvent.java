package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * The profile was edited; the personal information screen reloads.
 */
public class PersonalRefreshEvent {
}
