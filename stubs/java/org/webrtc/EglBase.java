// Stand-in for org.webrtc.EglBase of the custom WebRTC build: an EGL owner with no GPU work here; it
// hands out its shared context until released.
package org.webrtc;

public class EglBase {
    /** The shared EGL context that renderers and the factory are given. */
    public interface Context {
    }

    private Context eglBaseContext = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        if (eglBaseContext == null) {
            throw new IllegalStateException("EglBase released");
        }
        return eglBaseContext;
    }

    public void release() {
        eglBaseContext = null;
    }
}
