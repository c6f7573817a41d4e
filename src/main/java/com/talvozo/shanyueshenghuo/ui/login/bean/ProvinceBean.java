package com.talvozo.shanyueshenghuo.ui.login.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of areas.json with its cities (first picker column).
 */
public class ProvinceBean {
    private String code;
    private String name;
    /**
     * No setter fills this, so it stays null when parsing finds no cities; read it through
     * getList.
     */
    private List<CityBean> list;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Never null; a province without cities gives an empty list. */
    public List<CityBean> getList() {
        // The empty list is made fresh on each call and never stored, so adding to it leaves the
        // province unchanged.
        return list == null ? new ArrayList<CityBean>() : list;
    }

    /** The text the picker shows. */
    public String getPickerViewText() {
        return name;
    }
}
