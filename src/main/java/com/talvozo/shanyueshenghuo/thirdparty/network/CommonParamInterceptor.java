package com.talvozo.shanyueshenghuo.thirdparty.network;

import android.text.TextUtils;

import com.talvozo.shanyueshenghuo.ui.user.pub.UserInfoHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored login token with every call, in the same "Authorization" header that
 * registerUpdate and updatePerfect set by hand, so the server knows who is calling. A call that
 * sets the header itself keeps its own value; without a stored token nothing is added.
 */
public class CommonParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserInfoHelper.getUserToken();
        // A null or empty token adds nothing. Any Authorization header already present, even an
        // empty one, is kept.
        if (!TextUtils.isEmpty(token) && request.header("Authorization") == null) {
            // header() replaces rather than appends; the check above ensures no existing value is
            // overwritten.
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
