package com.talvozo.shanyueshenghuo.pub.interfacess;

/**
 * Progress and outcome of a file download.
 */
public interface OnDownLoadListener {

    /** progress in percent, 0 to 100. */
    void onDownLoadProgress(int progress);

    /** path of the downloaded file. */
    void onDownLoadSuccess(String path);

    /**
     * No reason is passed; the caller learns only that it failed.
     */
    void onDownLoadFailed();
}
