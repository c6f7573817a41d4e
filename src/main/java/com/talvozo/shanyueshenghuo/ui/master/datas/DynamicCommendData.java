package com.talvozo.shanyueshenghuo.ui.master.datas;

import android.text.TextUtils;

/**
 * A comment on a dynamic. A comment that answers another one names that user in to_uid_name;
 * is_master "1" marks a commenter who is a master.
 */
public class DynamicCommendData {
    private String id;
    private String content;
    private String created_at;
    private String from_uid;
    private String from_uid_name;
    private String from_avatar;
    private String from_gender;
    private String to_uid_name;
    private String is_master;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public String getFrom_uid_name() {
        return from_uid_name;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_gender() {
        return from_gender;
    }

    public String getTo_uid_name() {
        return to_uid_name;
    }

    /** True when this comment is a reply to another user. */
    public boolean isHasApply() {
        // Both null and "" count as no reply target, so such a comment shows as a plain comment,
        // not a reply.
        return !TextUtils.isEmpty(to_uid_name);
    }

    public boolean isMaster() {
        // Any value other than exactly "1", including null, reads as not a master.
        return "1".equals(is_master);
    }
}
