package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

/**
 * 签到 (users/signIn). Only the common fields are read.
 */
public class Sign_inResponse extends BaseResponse {
}
