/*
 * Plain holder for a customer-service response: a list of Hot_QuestionBean items, a business-hours
 * string and a staff map of untyped values. Each getter returns its field as stored, so any of
 * them may be null.
 */
package com.talvozo.shanyueshenghuo.ui.user.datas;

import com.talvozo.shanyueshenghuo.ui.user.bean.Hot_QuestionBean;

import java.util.List;
import java.util.Map;

public class CustromerDate {

    private List<Hot_QuestionBean> hot_question;
    private String business_hours;
    /**
     * The values are typed as Object, so readers must cast each entry to its actual type.
     */
    private Map<String, Object> staff;

    public List<Hot_QuestionBean> getHot_question() {
        return hot_question;
    }

    public void setHot_question(List<Hot_QuestionBean> hot_question) {
        this.hot_question = hot_question;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public Map<String, Object> getStaff() {
        return staff;
    }

    public void setStaff(Map<String, Object> staff) {
        this.staff = staff;
    }
}
