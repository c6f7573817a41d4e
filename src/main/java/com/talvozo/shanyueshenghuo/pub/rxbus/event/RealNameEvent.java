package com.talvozo.shanyueshenghuo.pub.rxbus.event;

/**
 * The face check finished; url is the address of the verified photo.
 */
public class RealNameEvent {
    private String url;

    /**
     * Stored as given; a null url is not rejected here.
     */
    public RealNameEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
