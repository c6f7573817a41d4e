package com.talvozo.shanyueshenghuo.ui.tasks.bean;

import com.talvozo.shanyueshenghuo.ui.base.bean.CommonMapBean;

/**
 * Reply of the task creation: data holds balance and order_sn, read by key.
 */
public class CreateTaskBean extends CommonMapBean {
}
