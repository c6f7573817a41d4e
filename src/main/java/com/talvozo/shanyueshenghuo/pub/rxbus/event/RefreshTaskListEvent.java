package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * A task or order changed; the task and order lists reload.
 */
public class RefreshTaskListEvent {
}
