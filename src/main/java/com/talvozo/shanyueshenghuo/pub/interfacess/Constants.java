package com.talvozo.shanyueshenghuo.pub.interfacess;

/**
 * Fixed texts of the app.
 */
public class Constants {

    /** The steps of an open task, as the task flow rules describe them. */
    public static final String[] TASK_PROCESS_COMMONS = {"发布任务", "达人报名", "选择达人", "确认赴约", "完成评价"};

    /** The steps of a task booked with one master. */
    public static final String[] TASK_PROCESS_MASTERS = {"预约达人", "达人接受", "确认赴约", "完成任务", "评价达人"};
}
