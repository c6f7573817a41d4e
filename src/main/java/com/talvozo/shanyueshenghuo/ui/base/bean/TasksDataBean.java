package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * An entry of TasksBean. No code reads its members.
 */
public class TasksDataBean {
}
