/*
 * getData never returns null: a reply without data gets an empty HomepageData, so callers need no
 * null check.
 */
package com.talvozo.shanyueshenghuo.ui.home.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.home.datas.HomepageData;

/**
 * Reply of homepage.
 */
public class HomePageBean extends BaseResponse {
    private HomepageData data;

    public HomepageData getData() {
        return data == null ? new HomepageData() : data;
    }
}
