package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.UserTagData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags a user may choose from.
 */
public class UserTagBean extends BaseResponse {
    private List<UserTagData> data;

    /**
     * An empty list replaces missing data.
     */
    public List<UserTagData> getData() {
        // A new list is made on each call while data is null, so items added to it are not kept.
        return data == null ? new ArrayList<UserTagData>() : data;
    }

    public void setData(List<UserTagData> data) {
        this.data = data;
    }
}
