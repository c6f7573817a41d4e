/*
 * Response wrapper that adds a list of top-level AreasBean regions to the inherited code and msg.
 */
package com.talvozo.shanyueshenghuo.ui.home.bean;

import java.util.List;

public class CityPickerBean extends BaseBean {

    public List<AreasBean> data;

    public static class DataBean {

        public List<AreasBean> areas;


    }
}
