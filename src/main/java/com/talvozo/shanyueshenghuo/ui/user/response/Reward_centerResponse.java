package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.user.datas.RewardDatas;

/**
 * 奖励中心 (users/signDays): sign-in calendar and reward tasks.
 */
public class Reward_centerResponse extends BaseResponse {

    private RewardDatas data;

    /**
     * Never null; an empty object replaces missing data.
     */
    public RewardDatas getData() {
        // A new object is built on every call while data is null, so edits to it are not kept.
        return data == null ? new RewardDatas() : data;
    }

    public void setData(RewardDatas data) {
        this.data = data;
    }
}
