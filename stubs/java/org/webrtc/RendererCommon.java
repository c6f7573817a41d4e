// Stand-in for org.webrtc.RendererCommon of the custom WebRTC build: the scaling types that render modes
// are ordinals of, and the renderer event type.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /** Events a renderer reports; the engine passes none. */
    public interface RendererEvents {
    }
}
