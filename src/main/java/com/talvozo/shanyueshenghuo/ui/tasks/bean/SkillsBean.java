/*
 * Response whose payload is a list of skill tags; getData never returns null.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.SkillData;

import java.util.ArrayList;
import java.util.List;

public class SkillsBean extends BaseResponse {


    private List<SkillData> data;

    public List<SkillData> getData() {
        // The empty list is new on each call and is not stored, so adding to it leaves data
        // unchanged.
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    public void setData(List<SkillData> data) {
        this.data = data;
    }
}
