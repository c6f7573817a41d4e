/*
 * Holds the three values a render call needs: the view to draw into, the scaling mode's ordinal,
 * and the user whose video goes there.
 */
package com.evvilio.rtc.video;

import android.view.SurfaceView;

/**
 * @brief 视频渲染参数：渲染视图、用户id和显示模式
 */
public class BMVideoCanvas {
    /**
     * 渲染视图（由 BMediaKit.createRenderView 创建），为 null 时移除该用户的渲染
     */
    public SurfaceView view;
    /**
     * 显示模式：org.webrtc.RendererCommon.ScalingType 的序号
     */
    public int renderMode;
    /**
     * 用户id
     */
    public String uid;

    public BMVideoCanvas(SurfaceView view, int renderMode, String uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
