/*
 * Holds the data for one user card: id, image, title, two class, money and unit triples, sex, fan
 * count, member and online flags, and a local follow flag. getFensi and getIs_member return "0"
 * and "" in place of null. setFensiCount turns the fan count into a number with
 * DimenUtil.parseInt, moves it by one, keeps it at zero or above and stores it back as text.
 * equals only calls Object.equals, so two beans with the same id are still unequal.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

import com.talvozo.shanyueshenghuo.utils.DimenUtil;

public class IntelligentBean {
    private String id;
    /**
     * Typed Object, so a caller must check its type before handing it to an image loader.
     */
    private Object img;
    private String title;
    /**
     * The fields ending in 1 and the fields ending in 2 form two parallel class, money and unit
     * sets, all kept as Strings.
     */
    private String _class1;
    private String money1;
    private String unit1;
    private String _class2;
    private String money2;
    private String unit2;
    private String sex;
    private String fensi;
    private String is_member;
    private String is_online;

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String get_class1() {
        return _class1;
    }

    public void set_class1(String _class1) {
        this._class1 = _class1;
    }

    public String getMoney1() {
        return money1;
    }

    public void setMoney1(String money1) {
        this.money1 = money1;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String get_class2() {
        return _class2;
    }

    public void set_class2(String _class2) {
        this._class2 = _class2;
    }

    public String getMoney2() {
        return money2;
    }

    public void setMoney2(String money2) {
        this.money2 = money2;
    }

    public String getUnit2() {
        return unit2;
    }

    public void setUnit2(String unit2) {
        this.unit2 = unit2;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFensi() {
        // A missing count reads as "0", so setFensiCount always starts from a string.
        if(fensi == null){
            return "0";
        }
        return fensi;
    }

    public void setFensi(String fensi) {
        this.fensi = fensi;
    }

    public String getIs_member() {
        // A missing value reads as "", so callers can compare it without a null check.
        if(is_member == null){
            return "";
        }
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    /**
     * A local flag that setFollow sets. It defaults to false until set.
     */
    private boolean isFollow;

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * For example, "5" with isAdd true becomes "6", while a null count with isAdd false is read as
     * 0, drops to -1, is clamped to 0 and is stored as "0".
     */
    public void setFensiCount(boolean isAdd){
        int fensiCount = DimenUtil.parseInt(getFensi());
        if(isAdd){
            fensiCount++;
        }else{
            fensiCount--;
        }
        if(fensiCount < 0){
            fensiCount = 0;
        }
        setFensi(""+fensiCount);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
