/*
 * Response that carries one page of TaskData; getData never returns null, and toString prints the
 * raw field.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskData;

public class TaskBean extends BaseResponse {


    private BasePageData<TaskData> data;

    public BasePageData<TaskData> getData() {
        if (data == null) {
            // A fresh page on each call, not stored; toString still shows data as null in this
            // case.
            return new BasePageData<>();
        }
        return data;
    }

    public void setData(BasePageData<TaskData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TaskBean{" +
                "data=" + data +
                '}';
    }
}
