/*
 * Holds one skill-list row as seven mutable fields with plain getters and setters. Nothing is
 * validated or defaulted, so any field never set reads back as null.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * A row of the home skill list, filled from a master: img is a URL or a drawable id.
 */
public class SkillDataBean {
    private String id;
    /**
     * Typed as Object rather than String, so getImg returns whatever setImg stored and a reader
     * has to check its runtime type before using it.
     */
    private Object img;
    private String name;
    private String singl;
    private String skill;
    private String money_time;
    private String sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getImg() {
        return img;
    }

    public void setImg(Object img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSingl() {
        return singl;
    }

    public void setSingl(String singl) {
        this.singl = singl;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getMoney_time() {
        return money_time;
    }

    public void setMoney_time(String money_time) {
        this.money_time = money_time;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
