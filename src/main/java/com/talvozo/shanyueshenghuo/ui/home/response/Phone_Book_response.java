/*
 * Response type for a phone-book request that adds nothing to BaseResponse.
 */
package com.talvozo.shanyueshenghuo.ui.home.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;

public class Phone_Book_response extends BaseResponse {
}
