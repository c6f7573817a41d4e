/*
 * Integer tags for location state; the values are arbitrary and distinct, so compare them only for
 * equality.
 */
package com.talvozo.shanyueshenghuo.ui.home.bean;

//定位状态，根据不同的状态做相应的事情
public class LocateState {
    public static final int INIT = 999;//初始化值
    public static final int LOCATING = 111;//正在定位的值
    public static final int SUCCESS = 888;//定位成功的值
    public static final int FAILED = 666;//定位失败的值
}
