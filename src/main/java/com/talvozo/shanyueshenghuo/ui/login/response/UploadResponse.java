package com.talvozo.shanyueshenghuo.ui.login.response;

import com.talvozo.shanyueshenghuo.ui.base.bean.BaseStringBean;

/**
 * Reply of upload and users/masterUpdate: data is the stored file's address (or the apply id).
 */
public class UploadResponse extends BaseStringBean {
}
