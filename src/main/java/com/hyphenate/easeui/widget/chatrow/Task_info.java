package com.hyphenate.easeui.widget.chatrow;

/**
 * 任务卡片消息里的一个技能标签（消息属性 task_tag_id 为它的 JSON 数组）
 */
public class Task_info {
    /**
     * Null until filled; this class has no setter.
     */
    private String tag_name;

    public String getTag_name() {
        return tag_name;
    }
}
