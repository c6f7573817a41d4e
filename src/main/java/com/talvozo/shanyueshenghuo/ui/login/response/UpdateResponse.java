package com.talvozo.shanyueshenghuo.ui.login.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

/**
 * Reply of users/update. No code reads more than the common fields.
 */
public class UpdateResponse extends BaseResponse {
}
