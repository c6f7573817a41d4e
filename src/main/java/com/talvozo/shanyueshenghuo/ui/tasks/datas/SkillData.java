/*
 * Represents one selectable skill tag with prices, images and a selection flag. It implements
 * Serializable so it can be passed whole to APIs that accept Serializable values. The price getter
 * falls back from service_price to skill_price and then to "", and isAddType marks an entry whose
 * layoutType is "#".
 */
package com.talvozo.shanyueshenghuo.ui.tasks.datas;

import java.io.Serializable;

public class SkillData implements Serializable {

    private String skill_tag_id;
    private String service_skill_tag_name;
    private String img;
    private String icon;
    private String layoutType;
    /**
     * Mutable selection state kept beside the other fields. It is false until setSelect changes
     * it, and isSelect reads it back.
     */
    private boolean isSelect;
    private String service_price;
    private String skill_price;
    private String unit;


    public String getSkill_tag_id() {
        if(skill_tag_id == null) return "";
        return skill_tag_id;
    }

    public void setSkill_tag_id(String skill_tag_id) {
        this.skill_tag_id = skill_tag_id;
    }

    public String getService_skill_tag_name() {
        return service_skill_tag_name;
    }

    public void setService_skill_tag_name(String service_skill_tag_name) {
        this.service_skill_tag_name = service_skill_tag_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLayoutType() {
        if(layoutType == null) return "";
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getService_price() {
        // Fallback chain: a null or empty service_price yields getSkill_price(), which itself
        // turns null into "". So service_price "" with skill_price "30" gives "30", and both null
        // gives "".
        if(service_price == null || "".equals(service_price)) return getSkill_price();
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getSkill_price() {
        if(skill_price == null) return "";
        return skill_price;
    }

    public void setSkill_price(String skill_price) {
        this.skill_price = skill_price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isAddType(){
        // getLayoutType() maps null to "", so a missing layoutType is never treated as "#".
        if("#".equals(getLayoutType())) return true;
        return false;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
