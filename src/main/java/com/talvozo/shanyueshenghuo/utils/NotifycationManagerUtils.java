/*
 * Routes an incoming JSON notice body by its type after a one-time setup with a Context. init
 * stores the context in a static field, and NotifycationType requires that field before it does
 * anything else. It then parses the body into a NoticeBean with Gson, turns the bean's type into a
 * NoticeType through NoticeType.TypeOftype and switches on it. Each listed type leaves the switch
 * without any action; only a value outside those cases opens MainActivity from the stored context.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.NoticeBean;
import com.talvozo.shanyueshenghuo.ui.messagess.bean.NoticeType;

/**
 * 自律通知管理工具类
 */

public class NotifycationManagerUtils {
    /**
     * Set by init and read by isInit and by the default branch, so init must run before
     * NotifycationType. The static field keeps whatever Context was passed for as long as the
     * class stays loaded.
     */
    private static Context appContext;

    //全局视同的初始化
    public static void init(Context context) {
        appContext = context;
    }


    /**
     * Holder class: MANAGER_UTILS is created when single is first initialized, normally on the
     * first getInstance call, which gives one lazily built instance without explicit locking.
     */
    public static class single {
        private static final NotifycationManagerUtils MANAGER_UTILS = new NotifycationManagerUtils();
    }

    /**
     * Private, so code outside this class cannot create instances and getInstance is the way to
     * reach one.
     */
    private NotifycationManagerUtils() {

    }

    public static NotifycationManagerUtils getInstance() {
        return single.MANAGER_UTILS;
    }

    /**
     * Throws a RuntimeException when init has not stored a context. Otherwise it returns false, so
     * the caller's early return of -1 is skipped and parsing goes ahead.
     */
    private static boolean isInit() {
        if (appContext == null) {
            throw new RuntimeException("NotifycationManagerUtils工具类没有初始化");
        }

        return false;
    }

    /**
     * 把通知分类讨论
     *
     * @param body
     * @return
     */
    public static int NotifycationType(String body) {
        if (isInit()) {
            return -1;
        }

        Gson gson = new Gson();
        NoticeBean noticeBean = gson.fromJson(body, NoticeBean.class);
        // The inline comments on the cases below give the numeric code each constant is labelled
        // with, for example 4 for USER_RECHARGE.
        NoticeType noticeType = NoticeType.TypeOftype(noticeBean.getType());
        // Cases 1 through 38 only break, so those notices cause no action here and a constant
        // outside that list reaches default. A null NoticeType makes the switch statement itself
        // throw a NullPointerException.
        switch (noticeType) {
            case SYSTEM_FIRST_REGIST://1:系统第一次注册送彩券
                break;
            case SYSTEM_USER_BACK://2:系统召回用户
                break;
            case USER_UPDATE_PASSWORD://3:用户修改密码成功
                break;
            case USER_RECHARGE://4:用户充值
                break;
            case TASK_WITHRAW_SUCCESS://5:用户提现成功
                break;
            case TASK_WITHDRAW_FAIL://6:用户提现失败
                break;
            case USER_NAMEAUTH_SUCCESS://7:用户实名验证成功
                break;
            case USER_UPGRADE_MEMEBER_SUCCESS://8:用户升级会员审核通过
                break;
            case USER_REQUEST_AGENT_SUCCESS://9:用户申请经纪人审核成功
                break;
            case USER_AGENT_SUCCESS://10:申请经纪人审核通过
                break;
            case USER_AGENT_FAIL://11:申请经纪人审核不通过
                break;
            case USER_REQUEST_MASTER_SUCCESS://12:申请大师审核通过
                break;
            case USER_MASTER_SUCCESS://13:大师审核通过
                break;
            case USER_MASTER_FAIL://14:大师审核不通过
                break;
            case USER_FACEBACK_SUCCESS://15:回复意见反馈
                break;
            case USER_VIDEO_PAYMENT://16:付费视频购买成功
                break;
            case USER_VIDEO_SETTLEMENTED://17:经纪人分享付费视频结算
                break;
            case USER_RECEIVED_GIFT://18:收到礼物把收到的钱打到自己钱包
                break;
            case TASK_ADD_SUCCESS://19:添加任务成功
                break;
            case TASK_ADD_APPOINTMENT_TO_SUCCESS://20:添加任务预约给别人
                break;
            case TASK_ADD_APPOINTMENT_FROM_SUCCESS://21:添加任务预约自己
                break;
            case TASK_ADD_BALANCE_SUCCESS://22:充值余额成功
                break;
            case TASK_MASTER_APPLY://23:任务添加成功，找大师中，大师预约
                break;
            case TASK_SELECT_MASTER://24:选中大师
                break;
            case TASK_MASTER_ACCEPT://25:大师接单
                break;
            case TASK_NOACCEPT_RESELECT://26:大师半小时未接单，重新选择
                break;
            case TASK_NOACCEPT_CANCEL://27:大师半小时未接单，取消任务
                break;
            case TASK_REQUEST_CANCEL://28:大师申请取消订单
                break;
            case TASK_AGREE_CANCEL://29:用户同意取消订单
                break;
            case TASK_REFUSH_CANCEL://30:用户拒绝取消订单
                break;
            case TASK_DEADLINE_NOSELECT://31:到期后选择取消订单
                break;
            case TASK_1HOUR_NOSELECT://32:任务开始前1小时选择取消订单
                break;
            case TASK_1HOUR_START://33:任务开始前1小时 提醒开始约会
                break;
            case TASK_START_NOARRIVE://34:任务26点 未入场，任务自动结束结算
                break;
            case TASK_1HOUR_END_NOAPPRAISE://35:任务结束1小时后，用户未评价
                break;
            case TASK_MONEY_SETTLEMENTED://36:任务完成结算
                break;
            case TASK_END://37:任务结束
                break;
            case TASK_APPRAISED://38:用户已评价
                break;
            default:
                // The Intent sets only the target class and adds no flags before it is started
                // from the stored context.
                Intent intent = new Intent();
                intent.setClass(appContext, MainActivity.class);
                appContext.startActivity(intent);
                break;
        }
        // Reached after every case, so any call that doesn't throw returns 0.
        return 0;
    }
}
