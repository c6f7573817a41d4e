/*
 * Holds eight system configuration values exactly as received, all as strings, with no numeric
 * parsing here, so converting them is left to callers. Only getAppoint_lowest_price substitutes
 * "0" for a missing value; every other getter returns null when its field was never set. For
 * example, the empty instance that HomepageData hands out when sys_config is absent returns null
 * from getCoin_exchange but "0" from getAppoint_lowest_price.
 */
package com.talvozo.shanyueshenghuo.ui.home.datas;

/**
 * 系统basic设置的一些值,, 参数:
 *
 * 用户：每日发送私信次数
 * 达人：每次私信收益
 *
 * 用户：聊天币与人民币比例
 * 用户：充值赠送比例,这里是达人的比例
 * 达人提现最少金幣
 *
 * 用户：视频聊天，每单时长
 * 达人：视频聊天：每单时长收益
 *
 * 預約最低費用
 *
 */
public class SystemConfigDatas {
    /**
     * Setters store values without checking their format or range.
     */
    private String user_send_chat_times;
    private String coin_chat_num;
    private String coin_exchange;
    private String member_send_video_chat_minute;
    private String user_send_video_chat_minute;
    private String appoint_lowest_price;
    private String coin_exchange_to_money;
    private String withdraw_lowest_price;

    public String getUser_send_chat_times() {
        return user_send_chat_times;
    }

    public void setUser_send_chat_times(String user_send_chat_times) {
        this.user_send_chat_times = user_send_chat_times;
    }

    public String getCoin_chat_num() {
        return coin_chat_num;
    }

    public void setCoin_chat_num(String coin_chat_num) {
        this.coin_chat_num = coin_chat_num;
    }

    public String getCoin_exchange() {
        return coin_exchange;
    }

    public void setCoin_exchange(String coin_exchange) {
        this.coin_exchange = coin_exchange;
    }

    public String getMember_send_video_chat_minute() {
        return member_send_video_chat_minute;
    }

    public void setMember_send_video_chat_minute(String member_send_video_chat_minute) {
        this.member_send_video_chat_minute = member_send_video_chat_minute;
    }

    public String getUser_send_video_chat_minute() {
        return user_send_video_chat_minute;
    }

    public void setUser_send_video_chat_minute(String user_send_video_chat_minute) {
        this.user_send_video_chat_minute = user_send_video_chat_minute;
    }

    public String getAppoint_lowest_price() {
        // The "0" fallback means callers never get null for this one value; the string is not
        // otherwise validated.
        return appoint_lowest_price==null?"0":appoint_lowest_price;
    }

    public void setAppoint_lowest_price(String appoint_lowest_price) {
        this.appoint_lowest_price = appoint_lowest_price;
    }

    public String getCoin_exchange_to_money() {
        return coin_exchange_to_money;
    }

    public void setCoin_exchange_to_money(String coin_exchange_to_money) {
        this.coin_exchange_to_money = coin_exchange_to_money;
    }

    public String getWithdraw_lowest_price() {
        return withdraw_lowest_price;
    }

    public void setWithdraw_lowest_price(String withdraw_lowest_price) {
        this.withdraw_lowest_price = withdraw_lowest_price;
    }
}
