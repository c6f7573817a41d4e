/*
 * Holds one page of DynamicsDataBean entries together with the page number.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

import java.util.List;

public class DynamicsBean {

    /**
     * The page number is a String and must be parsed before it is used in paging arithmetic.
     */
    private String current_page;
    private List<DynamicsDataBean> data;

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public List<DynamicsDataBean> getData() {
        return data;
    }

    public void setData(List<DynamicsDataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data list prints through each element's toString.
        return "DynamicsBean{" +
                "current_page='" + current_page + '\'' +
                ", data=" + data +
                '}';
    }
}
