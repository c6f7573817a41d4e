/*
 * Carries one task-list row as eight String fields, each read and written through a plain getter
 * and setter pair with no checks. Unset fields stay null.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

/**
 * A row of the home task list, filled from a task.
 */
public class TaskDataBean {
    private String id;
    /**
     * Typed as String, unlike the Object image field in SkillDataBean, so only text can be stored
     * here.
     */
    private String img;
    private String address;
    private String time;
    private String money;
    private String user_name;
    /**
     * Underscores in field names carry straight into the accessor names, as in getUser_name and
     * get_class1, so renaming a field without its accessors breaks the pairing.
     */
    private String _class1;
    private String _class2;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String get_class1() {
        return _class1;
    }

    public void set_class1(String _class1) {
        this._class1 = _class1;
    }

    public String get_class2() {
        return _class2;
    }

    public void set_class2(String _class2) {
        this._class2 = _class2;
    }
}
