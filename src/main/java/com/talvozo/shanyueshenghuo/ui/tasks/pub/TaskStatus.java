/*
 * Maps each string task-order status code to a display label and a color resource. TypeOfcode
 * scans the constants in declaration order and falls back to NOKNOW, so an unrecognised code still
 * yields a label and color.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.pub;

import com.talvozo.shanyueshenghuo.R;

public enum  TaskStatus{//任务订单的状态
    PUBLISH("10","未付款",R.color.task_publish_color),//发布
    SIGNUP("20","报名中",R.color.task_signup_color),//报名中
    SELECT("25", "待选择", R.color.task_select_color),//待选择
    CONFIRM("26", "待确认", R.color.task_confirm_color),//待确认
    APPOINTMENT("30","待赴约", R.color.task_appintment_color),//待赴约
    DELAY("31","推迟中",R.color.task_cancel_color),//推迟中
    EXECUTING("40","任务中",R.color.task_executing_color),//进行中
    FINISH("50","已完成",R.color.task_finish_color),//已完成
    END("60","已结束",R.color.task_end_color),//已结束
    CANCEL("70","已取消",R.color.task_cancel_color),//已取消
    NOKNOW("0","未知状态",R.color.task_cancel_color);//未知状态

    private String code,name;
    private int color;

    TaskStatus(String code, String name,int color){
        this.code = code;
        this.name = name;
        this.color = color;
    }

    /**
     * Returns the first constant whose code equals the argument, e.g. "26" gives CONFIRM and "99"
     * gives NOKNOW; a null code throws NullPointerException because equals is called on it.
     */
    public static TaskStatus TypeOfcode(String code){
        TaskStatus taskStatus = NOKNOW;
        for(TaskStatus temp : TaskStatus.values()){//遍历枚举
            if(code.equals(temp.getCode())){
                taskStatus = temp;
                break;
            }
        }
        return taskStatus;
    }

    public final String getCode(){
        return code;
    }

    public final String getName() {
        return name;
    }
    /**
     * Enum constants are single shared instances, so a new name shows up for every use of that
     * status until the process restarts.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public final int getColor() {
        return color;
    }
}
