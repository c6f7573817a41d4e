/*
 * Carries an application's id, status, reason and applicant info. Every getter replaces null with
 * a default: an empty string for the text fields, and a new ApplyUserData for info. Callers can
 * therefore chain calls without null checks, but the defaults are not stored, so changes to them
 * are lost.
 */
package com.talvozo.shanyueshenghuo.ui.user.bean;

import com.talvozo.shanyueshenghuo.ui.user.datas.ApplyUserData;

public class ApplyMasterStatusBean {
    private String id;
    private String status;
    private String reason;
    private ApplyUserData info;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason == null ? "" : reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ApplyUserData getInfo() {
        return info == null ? new ApplyUserData() : info;
    }

    public void setInfo(ApplyUserData info) {
        this.info = info;
    }
}
