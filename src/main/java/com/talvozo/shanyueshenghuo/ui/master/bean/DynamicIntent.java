/*
 * Serializable carrier of a master's profile strings, follow flag and skill list, so the whole set
 * can move as one object through Java serialization. Some getters turn null into an empty string
 * and isMaster derives a boolean from the string flag.
 */
package com.talvozo.shanyueshenghuo.ui.master.bean;

import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;

import java.io.Serializable;
import java.util.List;

public class DynamicIntent implements Serializable{
    private String masterId;
    private String masterNickname;
    private String masterAvatar;
    private String masterCover;
    private String masterSign;

    /**
     * Stored as a string flag; isMaster() treats only the exact value "1" as true.
     */
    private String isMaster;
    private boolean isFollow;

    /**
     * Written out with the object, so the runtime list and each SkillData in it must be
     * serializable, or serialization fails.
     */
    private List<SkillData> skills;

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterNickname() {
        // A null nickname reads as "", so callers can use it without a null check; avatar and sign
        // have no such fallback and may return null.
        if(null == masterNickname){
            return "";
        }
        return masterNickname;
    }

    public void setMasterNickname(String masterNickname) {
        this.masterNickname = masterNickname;
    }

    public String getMasterAvatar() {
        return masterAvatar;
    }

    public void setMasterAvatar(String masterAvatar) {
        this.masterAvatar = masterAvatar;
    }

    public String getMasterCover() {
        if(null == masterCover){
            return "";
        }
        return masterCover;
    }

    public void setMasterCover(String masterCover) {
        this.masterCover = masterCover;
    }

    public String getMasterSign() {
        return masterSign;
    }

    public void setMasterSign(String masterSign) {
        this.masterSign = masterSign;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getIsMaster() {
        if (null == isMaster){
            return "";
        }
        return isMaster;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    /**
     * Goes through getIsMaster, so a null field becomes "" and gives false; "1" gives true, while
     * any other value, such as "0" or "true", gives false.
     */
    public boolean isMaster(){
        if ("1".equals(getIsMaster())){
            return true;
        }
        return false;
    }

    public List<SkillData> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillData> skills) {
        this.skills = skills;
    }
}
