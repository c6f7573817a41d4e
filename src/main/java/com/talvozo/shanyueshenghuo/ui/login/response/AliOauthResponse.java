package com.talvozo.shanyueshenghuo.ui.login.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

/**
 * Reply of aliOauth. No code reads more than the common fields.
 */
public class AliOauthResponse extends BaseResponse {
}
