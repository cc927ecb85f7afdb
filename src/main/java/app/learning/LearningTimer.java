package app.learning;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import timber.log.Timber;

/**
 * 120 s watchdog for a learning run. Calling start() again replaces the running timer.
 */
public class LearningTimer {
	
	private final DateFormat dateFormat;
	private final TimeoutListener listener;
	private Timer timer;
	private long startTime;
	
	/**
	 * Constructor
	 * 
	 * @param listener The listener to notify if the timer expires.
	 */
	LearningTimer(TimeoutListener listener) {
		super();
		// Fixed to UTC so logged times do not depend on the device zone.
		this.dateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
		this.timer = null;
		this.listener = listener;
		this.startTime = 0;
	    this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}	
	
	/**
	 * Stops the watchdog resp. cancels the backing timer.
	 * 
	 * @param isTimeoutOccurred whether the timer expired
	 */
	private synchronized void stopTimer(boolean isTimeoutOccurred) {
		// Does nothing when no timer is running.
		if (this.timer != null) {
			long now = System.currentTimeMillis();
		    Date nowDate = new Date(now);
		    String nowFormatted = dateFormat.format(nowDate) + " [UTC]";
			// Example: a run of 90500 ms logs 90.5 secs.
			Timber.d("Stop LearningTimer%s:  %s [Duration: %f secs]", isTimeoutOccurred ? " because of timeout" : "", nowFormatted, (now - this.startTime) * .001);
			this.timer.cancel();
			this.timer.purge();
			this.timer = null;
			this.startTime = 0;
		}
	}

	/**
	 * Starts the watchdog resp. creates a new backing timer.
	 */
	synchronized void start() {
		this.stop();
		this.timer = new Timer("LearningTimeout");
		TimerTask task = new TimerTask() {

			/**
			 * The action to be performed by this timer task.
			 */
			public void run() {
				// If onTimeout calls stop(), the timer is already cleared and stopTimer(true) then
				// does nothing.
				LearningTimer.this.listener.onTimeout();
				LearningTimer.this.stopTimer(true);
			}
		};
		this.timer.schedule(task, 120000L);
		this.startTime = System.currentTimeMillis();
	    Date nowDate = new Date(this.startTime);
	    String nowFormatted = dateFormat.format(nowDate) + " [UTC]";
		Timber.d("Start LearningTimer: %s", nowFormatted);
	}	
	
	/**
	 * Stops the watchdog resp. cancels the backing timer.
	 */
	void stop() {
		this.stopTimer(false);
	}
	
	/**
	 * Notified when the learning timer expires.
	 */
	public interface TimeoutListener {
		void onTimeout();
	}
}
