/*
 * Holds app version data: the latest version code, a description, an upgrade status, a download
 * URL and an MD5 value. Getters and setters only store and return these values, with no checks or
 * conversion. Every value is a String, so callers must parse the version code and interpret the
 * status themselves.
 */
package com.talvozo.shanyueshenghuo.ui.base.bean;

public class App_InfoBean {

    private String version_latest_code; //最新版本号
    private String version_information; //版本信息
    private String version_upgrade; //更新状态
    /**
     * The URL is stored as given and is not checked here.
     */
    private String version_url;
    /**
     * Stored as given; any comparison against a computed digest is up to the caller.
     */
    private String app_md5;

    public String getVersion_latest_code() {
        return version_latest_code;
    }

    public void setVersion_latest_code(String version_latest_code) {
        this.version_latest_code = version_latest_code;
    }

    public String getVersion_information() {
        return version_information;
    }

    public void setVersion_information(String version_information) {
        this.version_information = version_information;
    }

    public String getVersion_upgrade() {
        return version_upgrade;
    }

    public void setVersion_upgrade(String version_upgrade) {
        this.version_upgrade = version_upgrade;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public String getApp_md5() {
        return app_md5;
    }

    public void setApp_md5(String app_md5) {
        this.app_md5 = app_md5;
    }
}
