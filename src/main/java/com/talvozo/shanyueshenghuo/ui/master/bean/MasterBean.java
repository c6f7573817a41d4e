/*
 * Response type carrying a single MasterData payload; getData returns the field unchanged, null
 * when never set.
 */
package com.talvozo.shanyueshenghuo.ui.master.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.master.datas.MasterData;

public class MasterBean extends BaseResponse {
    private MasterData data;

    public MasterData getData() {
        return data;
    }

    public void setData(MasterData data) {
        this.data = data;
    }
}
