package com.talvozo.shanyueshenghuo.ui.login.response;

import com.talvozo.shanyueshenghuo.ui.base.response.BaseResponse;
import com.talvozo.shanyueshenghuo.ui.login.datas.LoginData;

/**
 * Reply of users/loginAndRegister and users/registerUpdate: the logged-in user.
 */
public class LoginResponse extends BaseResponse {
    /**
     * Nothing here guards against a reply without a data object; read it only after isSuccess.
     */
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
