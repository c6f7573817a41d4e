package com.talvozo.shanyueshenghuo.ui.user.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

/**
 * Reply of users/video. No code reads more than the common fields.
 */
public class GetViedeoURlResponse extends BaseResponse {
}
