/*
 * Wraps a paged FollowData response. getData returns the stored page directly and may yield null.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.FollowData;

public class FollowBean extends BaseResponse{
    private BasePageData<FollowData> data;

    public BasePageData<FollowData> getData() {
        return data;
    }

    public void setData(BasePageData<FollowData> data) {
        this.data = data;
    }
}
