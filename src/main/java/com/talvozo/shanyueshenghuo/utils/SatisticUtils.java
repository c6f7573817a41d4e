/*
 * Sends analytics events and page visits to JAnalytics from an Activity, and every method returns
 * without sending when BaseConfig.isDebug is set. Count and register events copy each map entry
 * onto the event as a key/value pair. submitPageStart and submitPageEnd, called with the same page
 * name, bracket one visit so that visits can be ordered into a page flow.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.app.Activity;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jiguang.analytics.android.api.LoginEvent;
import cn.jiguang.analytics.android.api.RegisterEvent;

import com.talvozo.shanyueshenghuo.base.BaseConfig;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * @Description 极光统计工具类
 */
public class SatisticUtils {

    /**
     * 事件统计
     * @param context
     * @param statisticName
     * @param keyColumn
     */
    public static void submitCountEvent(Activity context, String statisticName, Map<String, String> keyColumn){
        if (BaseConfig.isDebug) {
            return;
        }

        // A ConcurrentModificationException is swallowed, such as one from the map changing while
        // its entries are copied, so the event is dropped instead of crashing the caller.
        try {
            if(statisticName == null || "".equals(statisticName)){
                return;
            }

            CountEvent countEvent = new CountEvent(statisticName);
            if(keyColumn != null && !keyColumn.isEmpty()){
                for (Map.Entry<String, String> entry : keyColumn.entrySet()) {
                    countEvent.addKeyValue(entry.getKey(), entry.getValue());
                }
            }
            JAnalyticsInterface.onEvent(context, countEvent);
        } catch (ConcurrentModificationException e) {
            //ignore
        }
    }

    /**
     * Sends a successful registration event named 注册 carrying every entry of keyColumn. A null or
     * empty map still sends the event, with no extra keys.
     */
    public static void submitRegisterEvent(Activity context, Map<String, String> keyColumn){
        if(BaseConfig.isDebug){
            return;
        }

        try {
            RegisterEvent registerEvent = new RegisterEvent("注册", true);
            if(keyColumn != null && !keyColumn.isEmpty()){
                for (Map.Entry<String, String> entry : keyColumn.entrySet()) {
                    registerEvent.addKeyValue(entry.getKey(), entry.getValue());
                }
            }
            JAnalyticsInterface.onEvent(context, registerEvent);
        } catch (ConcurrentModificationException e) {
            //ignore
        }
    }

    /**
     * 登录事件统计
     * @param context
     * @param phone
     */
    public static void submitLoginEvent(Activity context, String phone){
        if(BaseConfig.isDebug){
            return;
        }

        // Unlike the other methods this one has no try, so any exception from building or sending
        // the event reaches the caller. Device model, system version and brand are added alongside
        // the phone number.
        LoginEvent loginEvent = new LoginEvent("登录", true);
        loginEvent.addKeyValue("手机号码",phone);
        loginEvent.addKeyValue("手机型号", SystemUtils.getSystemModel());
        loginEvent.addKeyValue("手机系统号",SystemUtils.getSystemVersion());
        loginEvent.addKeyValue("手机厂商",SystemUtils.getDeviceBrand());
        JAnalyticsInterface.onEvent(context, loginEvent);
    }

    /**
     * 页面流程统计开始
     * @param context
     * @param pageName      活动名称，用来统计多个活动的访问路径顺序称之为页面流程
     */
    public static void submitPageStart(Activity context, String pageName){
        if(BaseConfig.isDebug){
            return;
        }

        try {
            JAnalyticsInterface.onPageStart(context, pageName);
        } catch (ConcurrentModificationException e) {
            //ignore
        }
    }

    /**
     * 页面流程统计结束
     * @param context
     * @param pageName
     */
    public static void submitPageEnd(Activity context, String pageName){
        if(BaseConfig.isDebug){
            return;
        }

        try {
            JAnalyticsInterface.onPageEnd(context, pageName);
        } catch (ConcurrentModificationException e) {
            //ignore
        }
    }
}
