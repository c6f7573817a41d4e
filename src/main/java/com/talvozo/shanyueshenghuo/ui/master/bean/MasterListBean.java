/*
 * Response type whose payload is one page of MasterData wrapped in BasePageData, like the dynamic
 * list; getData returns the field unchanged, possibly null.
 */
package com.talvozo.shanyueshenghuo.ui.master.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;

public class MasterListBean extends BaseResponse {
    private BasePageData<MasterData> data;

    public BasePageData<MasterData> getData() {
        return data;
    }

    public void setData(BasePageData<MasterData> data) {
        this.data = data;
    }
}
