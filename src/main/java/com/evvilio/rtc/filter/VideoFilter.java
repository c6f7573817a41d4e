package com.evvilio.rtc.filter;

/**
 * The video filters the engine can apply to the local picture.
 */
public class VideoFilter {
    /**
     * ordinal() follows this declaration order.
     */
    public enum FilterType {
        Normal,
        BilateralBlur,
        BeautyFace,
        BeautyFaceHigh
    }
}
