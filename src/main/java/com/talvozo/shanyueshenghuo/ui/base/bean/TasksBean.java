/*
 * Holds one page of TasksDataBean entries with its page number.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

import java.util.List;

public class TasksBean {

    /**
     * The page number is a String, so it must be parsed before paging arithmetic.
     */
    private String current_page;
    private List<TasksDataBean> data;

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public List<TasksDataBean> getData() {
        return data;
    }

    public void setData(List<TasksDataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Each task prints through its own toString.
        return "TasksBean{" +
                "current_page='" + current_page + '\'' +
                ", data=" + data +
                '}';
    }
}
