/*
 * Wraps the coin package reply: the common response fields plus data, the list of CoinsMenuBean
 * packages.
 */
package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.bean.CoinsMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币套餐 (coins/menu).
 */
public class CoinsResponse extends BaseResponse {

    private List<CoinsMenuBean> data;

    /**
     * An empty list replaces missing data.
     */
    public List<CoinsMenuBean> getData() {
        // Each call with null data builds a new empty list, so adding to that list stores nothing
        // in the response.
        return data == null ? new ArrayList<CoinsMenuBean>() : data;
    }

    public void setData(List<CoinsMenuBean> data) {
        this.data = data;
    }
}
