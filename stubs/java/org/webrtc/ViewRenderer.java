// Stand-in for org.webrtc.ViewRenderer of the custom WebRTC build (the movie/remote-stream renderer the
// factory makes): keeps the renderers attached to it, the local one and those bound to remote streams.
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewRenderer {
    private final List<VideoRenderer> renderers = new ArrayList<>();
    private final Map<String, VideoRenderer> streamRenderers = new HashMap<>();
    private final Map<String, Integer> streamNumbers = new HashMap<>();
    private boolean disposed;

    public boolean addRenderer(VideoRenderer renderer) {
        if (disposed || renderer == null) {
            return false;
        }
        renderers.add(renderer);
        return true;
    }

    public boolean addRenderer(VideoRenderer renderer, String streamId, int streamNumber) {
        if (disposed || renderer == null || streamId == null) {
            return false;
        }
        streamRenderers.put(streamId, renderer);
        streamNumbers.put(streamId, streamNumber);
        return true;
    }

    public void dispose() {
        for (VideoRenderer renderer : renderers) {
            renderer.dispose();
        }
        for (VideoRenderer renderer : streamRenderers.values()) {
            renderer.dispose();
        }
        renderers.clear();
        streamRenderers.clear();
        streamNumbers.clear();
        disposed = true;
    }
}
