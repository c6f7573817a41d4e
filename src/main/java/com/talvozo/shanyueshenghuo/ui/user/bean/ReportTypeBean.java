/*
 * Wraps a response holding a list of ReportTypeData. getData returns a new empty ArrayList when
 * the field is null, but that list is not stored, so items added to it are lost.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.ReportTypeData;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeBean extends BaseResponse{
    private List<ReportTypeData> data;

    public List<ReportTypeData> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<ReportTypeData> data) {
        this.data = data;
    }
}
