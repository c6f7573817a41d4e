/*
 * Two small threading helpers. joinThread waits a bounded time for a thread to end, keeps waiting
 * through interrupts and re-sets the interrupt flag afterwards. ThreadChecker records the thread
 * that built it and throws from any other thread.
 */
package com.evvilio.rtc.util;

import android.os.SystemClock;

public class ThreadUtil {
    /**
     * Waits at most timeout milliseconds in total, measured on the monotonic elapsedRealtime
     * clock. With timeout 500 and an interrupt at 200 ms, the loop joins again for the remaining
     * 300. A timeout of 0 or less skips joining and only reports whether the thread is already
     * dead.
     */
    public static boolean joinThread(Thread t, long timeout) {
        long start = SystemClock.elapsedRealtime();
        long timeMillis = timeout;
        boolean wasInterrupted = false;
        while (timeMillis > 0L) {
            try {
                t.join(timeMillis);
                break;
            } catch (InterruptedException e) {
                long end = SystemClock.elapsedRealtime();
                timeMillis = timeout - (end - start);
                wasInterrupted = true;
            }
        }

        // restore the interrupt flag swallowed while joining
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }

        return !t.isAlive();
    }

    public static class ThreadChecker {
        /**
         * Captured when the checker is constructed, so the checker is bound to the thread that
         * created it.
         */
        private Thread thread = Thread.currentThread();

        public ThreadChecker() {
        }

        public void checkThread() {
            if (this.thread == null) {
                this.thread = Thread.currentThread();
            }

            // Compares by identity, so a checker created on one thread fails on every other
            // thread.
            if (Thread.currentThread() != this.thread) {
                throw new IllegalStateException("Wrong thread");
            }
        }
    }
}
