/*
 * Carries what a task-creation screen needs about one chosen master: identity, avatar, labels,
 * member and agent flags, and the master's skills. The MasterData constructor fills these fields,
 * and selectSkill records one skill by tag id. isHasSelectSkill and getSelectSkill then read that
 * choice back, and getSignChStr joins the labels for display.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.bean;

import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so the whole object can be passed between screens as one Intent or Bundle extra.
 */
public class CreateTaskIntent implements Serializable {

    private String masterId;
    private String masterName;
    private String masterAvatar;
    private List<UserTagData> masterSign;
    private boolean isMember; // 是否 会员达人
    private boolean isAgent;  // 是否 经纪人
    private List<SkillData> skills; //技能标签

    /**
     * Assigned only by selectSkill, and only when the id matches a skill in the list.
     */
    private String selectSkillId;
    private String selectSkillPrice;//技能价格

    public CreateTaskIntent() {
    }

    /**
     * Stores the MasterData's label and service lists as given; selectSkill later sets select
     * flags on those same SkillData objects.
     */
    public CreateTaskIntent(MasterData masterData) {
        setMasterId(masterData.getId());
        setMasterName(masterData.getNickname());
        setMasterAvatar(masterData.getAvatar());
        setMasterSign(masterData.getLabels());
        setSkills(masterData.getAll_service());
        setMember(masterData.isMember());
        setAgent(masterData.isAgent());
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getMasterAvatar() {
        return masterAvatar;
    }

    public void setMasterAvatar(String masterAvatar) {
        this.masterAvatar = masterAvatar;
    }

    public List<UserTagData> getMasterSign() {
        return masterSign;
    }

    public void setMasterSign(List<UserTagData> masterSign) {
        this.masterSign = masterSign;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public boolean isAgent() {
        return isAgent;
    }

    public void setAgent(boolean agent) {
        isAgent = agent;
    }

    public List<SkillData> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillData> skills) {
        this.skills = skills;
    }

    public String getSelectSkillPrice() {
        return selectSkillPrice;
    }

    public void setSelectSkillPrice(String selectSkillPrice) {
        this.selectSkillPrice = selectSkillPrice;
    }

    /**
     * False until selectSkill has matched an id; an empty id counts as no selection.
     */
    public boolean isHasSelectSkill(){
        return selectSkillId != null && selectSkillId.length() > 0;
    }
    /**
     * Takes the first skill whose tag id equals id, records the id and sets that skill's select
     * flag. A null id, an empty list or no match leaves the earlier choice as it was. Flags set by
     * earlier calls are not cleared.
     */
    public void selectSkill(String id){
        if (skills != null && skills.size()>0 && id != null){
            for (SkillData data : skills){
                if (TextUtils.equals(id,data.getSkill_tag_id())){
                    selectSkillId = id;
                    data.setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * Searches the skills by the stored id and returns the first match, or null if nothing is
     * selected or the id is no longer in the list.
     */
    public SkillData getSelectSkill(){
        if (skills != null && skills.size()>0 && selectSkillId != null){
            for (SkillData data : skills){
                if (TextUtils.equals(selectSkillId,data.getSkill_tag_id())){
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * 拼接后的标签
     */
    public String getSignChStr(){
        // Labels "A" and "B" give "A | B": the separator goes in only once the buffer already
        // holds text. A null or empty list, or labels that are all empty, give "未选标签".
        StringBuffer buffer = new StringBuffer();
        if (masterSign != null && masterSign.size()>0) {
            for (UserTagData signData : masterSign){
                if (!"".equals(buffer.toString())){
                    buffer.append(" | ");
                }
                buffer.append(signData.getName());
            }
        }
        if ("".equals(buffer.toString())){
            buffer.append("未选标签");
        }
        return buffer.toString();
    }
}
