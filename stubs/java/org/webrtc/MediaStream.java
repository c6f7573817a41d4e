// Stand-in for org.webrtc.MediaStream of the custom WebRTC build: a labelled list of video tracks.
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();
    private final String label;

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean removeTrack(VideoTrack track) {
        return videoTracks.remove(track);
    }

    @Override
    public String toString() {
        // WebRTC's own MediaStream also prints an A= audio count.
        return "[" + label + ":V=" + videoTracks.size() + "]";
    }
}
