/*
 * Response that carries one page of task details for list screens.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.bean;

import com.talvozo.shanyueshenghuo.ui.base.datas.BasePageData;
import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskDetailData;

public class TaskListBean extends BaseResponse {

    private BasePageData<TaskDetailData> data;

    public BasePageData<TaskDetailData> getData() {
        // Unlike the other task responses, this returns null when the payload is absent, so
        // callers must check for it.
        return data;
    }

    public void setData(BasePageData<TaskDetailData> data) {
        this.data = data;
    }
}
