/*
 * Fires two one-shot listener callbacks on a java.util.Timer background thread, each after its own
 * delay counted from the same start() call; stop() cancels whatever has not fired yet.
 */
package app.scheduler;

import java.util.Timer;
import java.util.TimerTask;

public class TimeoutScheduler {

    public interface TimeoutListener {
        void onFirstTimeout();

        void onSecondTimeout();
    }

    private final long firstDelay;
    private final long secondDelay;
    private final TimeoutListener listener;

    private Timer timer;

    public TimeoutScheduler(final TimeoutListener listener, long firstDelay, long secondDelay) {
        this.listener = listener;
        this.firstDelay = firstDelay;
        this.secondDelay = secondDelay;
    }

    public void start() {
        // Cancels any earlier timer first, so a restart never leaves the old callbacks pending.
        this.stop();
        timer = new Timer();
        TimerTask firstTimeout = new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFirstTimeout();
                }
            }
        };
        TimerTask secondTimeout = new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSecondTimeout();
                }
            }
        };
        timer.schedule(firstTimeout, firstDelay);
        // Both delays count from now rather than from the first timeout, so the second fires first
        // if secondDelay is smaller.
        timer.schedule(secondTimeout, secondDelay);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
