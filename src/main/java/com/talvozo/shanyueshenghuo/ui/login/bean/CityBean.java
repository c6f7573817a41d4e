package com.talvozo.shanyueshenghuo.ui.login.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of areas.json with its districts (second picker column).
 */
public class CityBean {
    private String code;
    private String name;
    /**
     * No setter fills this, so it stays null when parsing finds no districts; read it through
     * getList.
     */
    private List<RegionBean> list;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Never null; a city without districts gives an empty list. */
    public List<RegionBean> getList() {
        // The empty list is made fresh on each call and never stored, so adding to it leaves the
        // city unchanged.
        return list == null ? new ArrayList<RegionBean>() : list;
    }

    /** The text the picker shows. */
    public String getPickerViewText() {
        return name;
    }
}
