/*
 * One entry in a post's like list: the liker's id, nickname and an is_master flag that isMaster
 * tests.
 */
package com.talvozo.shanyueshenghuo.ui.master.datas;

public class GoodData {
    private String id;
    private String nickname;
    private String is_master;

    public GoodData() {
    }

    public GoodData(String id, String nickname, String is_master) {
        this.id = id;
        this.nickname = nickname;
        this.is_master = is_master;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIs_master() {
        // Null becomes "", so isMaster returns false when the flag is absent. It returns true only
        // for exactly "1".
        return is_master == null ? "" : is_master;
    }

    public void setIs_master(String is_master) {
        this.is_master = is_master;
    }

    public boolean isMaster() {
        if ("1".equals(getIs_master())) {
            return true;
        } else {
            return false;
        }
    }

}
