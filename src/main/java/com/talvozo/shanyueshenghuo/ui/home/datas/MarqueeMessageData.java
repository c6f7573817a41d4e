package com.talvozo.shanyueshenghuo.ui.home.datas;

/**
 * A home page headline entry: the text that the home page's marquee shows.
 */
public class MarqueeMessageData {
    private String content;

    /**
     * May be null or empty; HomeFragment skips such entries when building the headline.
     */
    public String getContent() {
        return content;
    }
}
