/*
 * Holds one page of RecommendDataBean entries with its page number.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

import java.util.List;

public class ServiceTagUserBean {
    /**
     * The page number is a String and is not parsed here.
     */
    private String current_page;
    private List<RecommendDataBean> data;

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public List<RecommendDataBean> getData() {
        return data;
    }

    public void setData(List<RecommendDataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each entry prints through its own toString.
        return "ServiceTagUserBean{" +
                "current_page='" + current_page + '\'' +
                ", data=" + data +
                '}';
    }
}
