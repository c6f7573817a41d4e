/*
 * Response that carries one task's details; getData gives a new empty TaskDetailData when the
 * payload is absent.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.bean;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.tasks.datas.TaskDetailData;

public class TaskDetailBean extends BaseResponse {

    private TaskDetailData data;

    public TaskDetailData getData() {
        if (data == null){
            return new TaskDetailData();
        }
        return data;
    }

    public void setData(TaskDetailData data) {
        this.data = data;
    }
}
