package com.talvozo.shanyueshenghuo.ui.messagess.datas;

import java.io.Serializable;
import java.util.Map;

/**
 * One notice of the message lists. status "1" means read. extra holds the values that depend on
 * the kind of notice (task_id, task_name, dynamic_id, user_id, user_nickname, user_avatar, ...).
 * It travels in an Intent extra, so it is Serializable.
 */
public class MessageData implements Serializable {
    private String id;
    private String title;
    private String content;
    private String name;
    private String status;
    private String created_at;
    /**
     * Values may be any object; numbers are turned into text in getExtraValue.
     */
    private Map<String, Object> extra;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isUnRead() {
        // Null or any value other than "1" counts as unread.
        return !"1".equals(status);
    }

    /**
     * The extra value under key as text, "" when absent. A whole number is written without a
     * decimal part (1, not 1.0).
     */
    public String getExtraValue(String key) {
        Object value = extra == null ? null : extra.get(key);
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            // A whole value such as 12.0 gives "12"; 12.5 stays "12.5"; NaN fails the rint test
            // and is written as it is.
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return String.valueOf((long) number);
            }
        }
        return String.valueOf(value);
    }

    public String getDynamicId() {
        return getExtraValue("dynamic_id");
    }

    /** A notice about a dynamic (a comment or a like) carries the dynamic's id. */
    public boolean isDynamicType() {
        // A missing or empty dynamic_id means the notice is not about a dynamic.
        return !"".equals(getDynamicId());
    }
}
