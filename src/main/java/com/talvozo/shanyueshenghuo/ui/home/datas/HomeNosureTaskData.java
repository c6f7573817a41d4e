package com.talvozo.shanyueshenghuo.ui.home.datas;

/**
 * A task waiting for this master to accept or refuse (home page task_wait_choose).
 */
public class HomeNosureTaskData {
    private String task_id;

    /**
     * Passed as is to acceptTask and refuseTask, null included.
     */
    public String getTask_id() {
        return task_id;
    }
}
