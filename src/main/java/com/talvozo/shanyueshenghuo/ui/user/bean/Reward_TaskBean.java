package com.talvozo.shanyueshenghuo.ui.user.bean;

/**
 * One reward task of the reward centre. name_eng is the key that picks the screen the task opens.
 */
public class Reward_TaskBean {
    private String name;      // 任务名称
    private String name_eng;  // 任务标识
    private String awards;    // 奖励金币
    private String status;    // 0 未完成 1 已完成

    public String getName() {
        return name;
    }

    /**
     * Returns "" instead of null, so comparisons on the task key never throw.
     */
    public String getName_eng() {
        return name_eng == null ? "" : name_eng;
    }

    public String getAwards() {
        return awards;
    }

    /**
     * A missing status reads as "", which matches neither "0" nor "1".
     */
    public String getStatus() {
        return status == null ? "" : status;
    }
}
