package com.talvozo.shanyueshenghuo.pub.interfacess;

/**
 * Outcome of a share.
 */
public interface OnResponseListener {

    void onSuccess();

    /**
     * A cancel is reported apart from a failure and carries no message.
     */
    void onCancel();

    void onFail(String message);
}
