/*
 * Defines string keys for task prompt dialogs and turns a key into the array of texts for that
 * dialog. Callers pass one of the static keys to getTaskPromptStrs. The switch matches string
 * literals rather than the fields, so a key and its case label must keep the same spelling.
 * Unknown keys yield null.
 */
package com.talvozo.shanyueshenghuo.ui.tasks.utils;

public class PromptUtils {
    /**
     * These keys are public static but not final, so reassigning one at runtime stops it from
     * matching its case in getTaskPromptStrs.
     */
    public static String SELECT = "select";//选择 委托人请求用户 被报名
    public static String CANCEL_SIGNUP_NOTHING = "cancel_signup_nothing";//取消委托人报名，无人报名委托人
    public static String CANCEL_SIGNUP_APPLY = "cancel_signup_apply";//取消委托人报名，有人报名
    public static String REFUSE = "refuse";//委托人忍心拒绝我 委托人请求用户 被报名
    public static String CANCEL_PUBLISH = "cancel_publish";//取消解放用户发布的任务，用户请求
    public static String CANCEL_SELECT = "cancel_select";//取消解放出已选择的任务，用户请求
    public static String SELECT_CANCEL = "select_cancel";//取消已选择的委托人，用户请求

    /**
     * The value is spelled "accept_appint", and the switch case uses that exact spelling, so both
     * must change together.
     */
    public static String ACCEPT_APPOINT = "accept_appint";//接受邀约  委托人请求用户 被邀约
    public static String ACCEPT_TASK = "accept_task";//接受任务  委托人请求用户 被选择
    public static String CANCEL_APPOINTMENT = "cancel_appointment";//任务赴约，用户请求
    public static String AGREE_CANCEL = "agree_cancel";//是否同意任务赴约取消用户请求
    public static String START = "start";//准备开始任务
    public static String FINISH_USER = "finish_user";//准备完成任务委托人请求用户方
    public static String FINISH_MASTER = "finish_master";//准备完成任务用户请求委托人方
    public static String DELAY = "delay";//申请推迟任务用户请求
    public static String AGREE_DELAY = "agree_delay";//是否同意推迟任务委托人请求

    /**
     * Returns two to four strings per key; callers must check for null before indexing.
     */
    public static String[] getTaskPromptStrs(String typeStr) {
        String[] titles;
        // Switching on a String calls hashCode on it, so a null typeStr throws
        // NullPointerException before any case is tested.
        switch (typeStr) {
            case "select":
                titles = new String[]{"选择达人","我与TA已确认了眼神","如达人长时间未确认，可取消选择，另选其他达人","任务开始前一定要确认任务，否则任务将会被取消哦"};
                break;
            // Both cancel keys fall through to one shared three-line text.
            case "cancel_select":
            case "cancel_signup_apply":
                titles = new String[]{"达人们正在等待您的选择","确认要取消吗？","任务已有达人报名，取消任务将扣除10%任务金作为的手续费"};
                break;
            case "cancel_signup_nothing":
                titles = new String[]{"达人们正在火速赶来报名","您不再等等吗？","任务未有达人报名，取消后任务金额将全额退回至账户余额"};
                break;
            case "cancel_publish":
                titles = new String[]{"未支付的任务订单","取消后将会删除哦"};
                break;
            case "select_cancel":
                titles = new String[]{"达人正在火速赶来确认","您不再等等吗？","取消选择后您可再选择其他报名达人","选择在线的达人，会短时间回应您哦"};
                break;
            case "refuse":
                titles = new String[]{"用户千万人中选择了您","您真的忍心拒绝我吗？","建议您接受任务，提高您的魅力值哦","如时间冲突或其他原因无法接受任务，可与用户解释一下原因哦"};
                break;
            case "accept_appint":
                titles = new String[]{"用户千万人中选择了您","接受邀约，愉快玩耍吧","请及时接受任务，如不及时用户可能会选择别的达人哦消","开始任务时一定要确认赴约哦，否则过期视为失约，影响信誉评分"};
                break;
            case "accept_task":
                titles = new String[]{"用户千万人中选择了您","接受任务，愉快玩耍吧","请及时接受任务，如不及时用户可能会选择别的达人哦","开始任务时一定要确认赴约哦，否则过期视为失约，影响信誉评分"};
                break;
            case "cancel_appointment":
                titles = new String[]{"达人已准备好了赴约","确认要取消吗？","任务赴约阶段，取消任务需达人同意，达人同意取消，任务金全额退回 至账户余额","达人不同意取消，将扣除任务金30%手续费，其余金额退回至账户余额"};
                break;
            case "agree_cancel":
                titles = new String[]{"用户有事来不了了","申请取消任务","任务赴约阶段，用户取消任务，您同意取消，任务金额将全额退回","您不同意取消，将获得任务金的30%佣金，建议您跟用户沟通后再操作"};
                break;
            case "start":
                // The second entry is an empty string for start, finish_user, finish_master and
                // delay, so every array keeps the same positions even when there is no subtitle.
                titles = new String[]{"准备开始任务啦","","双方同时长按即可开始任务","赶紧愉快的玩耍吧"};
                break;
            case "finish_user":
                titles = new String[]{"任务完成啦","","完成任务后，任务金将由平台担保划入达人账户","您还可对达人的服务进行评价哦"};
                break;
            case "finish_master":
                titles = new String[]{"任务完成啦","","您将向用户进行完成任务申请，用户同意后，即可完成任务"};
                break;
            case "delay":
                titles = new String[]{"申请推迟任务","","申请推迟任务，需要对方同意哦","对方同意后，任务将变为推迟状态，无时间限制，随时可开始哦"};
                break;
            case "agree_delay":
                titles = new String[]{"对方有事来不了了","申请推迟任务","建议通过电话或聊一聊与对方进行沟通","您同意后，任务将变为推迟状态，无时间限制，随时可开始哦"};
                break;
            // Any key not listed, including case variants such as "SELECT", gets null.
            default:
                titles = null;
                break;
        }
        return titles;
    }
}
