// Stand-in for org.webrtc.VideoTrack of the custom WebRTC build: a track over a source, with its
// renderers and enabled flag.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    private final String id;
    private VideoSource source;
    private final List<VideoRenderer> renderers = new ArrayList<>();
    private boolean enabled = true;

    VideoTrack(String id, VideoSource source) {
        this.id = id;
        this.source = source;
    }

    public void addRenderer(VideoRenderer renderer) {
        renderers.add(renderer);
    }

    /** Detaches and disposes every renderer of this track. */
    public void removeRenderer() {
        for (VideoRenderer renderer : renderers) {
            renderer.dispose();
        }
        renderers.clear();
    }

    public boolean setEnabled(boolean enable) {
        boolean changed = enabled != enable;
        enabled = enable;
        return changed;
    }

    public void dispose() {
        removeRenderer();
        source = null;
    }

    @Override
    public String toString() {
        return id;
    }
}
