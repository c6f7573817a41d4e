package com.talvozo.shanyueshenghuo.ui.base.response;

import com.talvozo.shanyueshenghuo.ui.base.bean.RewardBean;

/**
 * Reply of users/reward: the user's reward summary plus the poster address the share page turns
 * into a QR code.
 */
public class RewardResponse extends BaseResponse {
    private RewardData data;

    /**
     * Never returns null: a reply without data gives an empty RewardData, whose posters is null.
     */
    public RewardData getData() {
        return data == null ? new RewardData() : data;
    }

    public static class RewardData extends RewardBean {
        private String posters;

        public String getPosters() {
            return posters;
        }
    }
}
