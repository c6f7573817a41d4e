package com.talvozo.shanyueshenghuo.ui.user.datas;

/**
 * One member of the agent's team and when they joined.
 */
public class AgentIncomeMemberData {
    /**
     * id, not nickname, identifies the member. Every getter passes null through when the reply
     * lacks that key.
     */
    private String id;          // 用户id
    private String nickname;
    private String avatar;
    private String is_master;   // 1 达人
    private String created_at;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_master() {
        return is_master;
    }

    public String getCreated_at() {
        return created_at;
    }
}
