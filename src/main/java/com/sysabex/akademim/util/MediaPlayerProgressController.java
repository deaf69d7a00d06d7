/*
 * Tracks how long a MediaPlayer or YouTube player has actually been playing and reports progress
 * to TaskUtil each time the configured interval of playing seconds fills up. Each controller
 * starts its own HandlerThread, and a Runnable on it ticks once a second, counting only seconds in
 * which a player is playing. Reports take the course-status path when the host is an
 * EgitimDetayActivity and the program-status path otherwise, so the constructor used must match
 * the host screen.
 */
package com.sysabex.akademim.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.youtube.player.YouTubePlayer;
import com.sysabex.akademim.EgitimDetayActivity;
import com.sysabex.akademim.models.Course;
import com.sysabex.akademim.models.CourseStatus;
import com.sysabex.akademim.models.EgitimOnly;
import com.sysabex.akademim.models.ProgramOnly;
import com.sysabex.akademim.models.ProgramStatus;

public class MediaPlayerProgressController
{
	private Activity activity;
	private final MediaPlayer player;
	private final YouTubePlayer youtubePlayer;
	private CourseStatus courseStatusForCourse;
	private Course course;
	private ProgramStatus programStatus;
	private ProgramOnly programOnly;
	private EgitimOnly egitimOnly;
	private final Handler handler;
	/**
	 * Started in each constructor; every tick runs on this thread's looper, so quitting it ends
	 * all ticks.
	 */
	private final HandlerThread hThread = new HandlerThread("HandlerThread");

	/**
	 * Set by a rewind; makes getCurrentPosition report 0 until a player plays again.
	 */
	private boolean isMediaCompleted = false;


	private boolean run = true;
	private boolean isAudio = false;
	private int timeSpentWatching = 0;

	public MediaPlayerProgressController(Activity activity, MediaPlayer player, YouTubePlayer youTubePlayer, Course course, CourseStatus courseStatusForCourse, EgitimOnly egitimOnly, boolean isAudio)
	{
		this.activity = activity;
		this.player = player;
		this.youtubePlayer = youTubePlayer;
		this.course = course;
		this.courseStatusForCourse = courseStatusForCourse;
		this.egitimOnly = egitimOnly;
		this.hThread.start();
		this.handler = new Handler(hThread.getLooper());
		this.isAudio = isAudio;
	}

	public MediaPlayerProgressController(Activity activity, MediaPlayer player, YouTubePlayer youtubePlayer, Course course, ProgramStatus programStatus, ProgramOnly programOnly, EgitimOnly egitimOnly, boolean isAudio)
	{
		this.activity = activity;
		this.player = player;
		this.youtubePlayer = youtubePlayer;
		this.course = course;
		this.programStatus = programStatus;
		this.programOnly = programOnly;
		this.egitimOnly = egitimOnly;
		this.hThread.start();
		this.handler = new Handler(hThread.getLooper());
		this.isAudio = isAudio;
	}

	public void startPlayerProgressController() {
		final int period = getInterval();
		Runnable r = new Runnable() {
			// Milliseconds of playing time since the last report.
			int durationPeriod = 0;

			@Override
			public void run() {
				try {
					if (run) {
						ALog.d(MediaPlayerProgressController.class.getSimpleName(),
								"Position: " + getCurrentPosition());
						ALog.d(MediaPlayerProgressController.class.getSimpleName(), "durationPeriod: " + durationPeriod);

						// A player in an illegal state gives -1; returning here skips the repost,
						// so the loop ends.
						if (getCurrentPosition() == -1) {
							return;
						}

						// With an interval of 30, thirty playing ticks bring this to 30000 and
						// trigger a report; resetting to 1000 rather than 0 counts the reporting
						// tick as one second.
						if (durationPeriod >= period * 1000) {
							timeSpentWatching += durationPeriod;

							durationPeriod = 1000;
							callMediaDurationCompleted();
						} else {
							// Paused time adds nothing.
							if (player != null && player.isPlaying()) {
								durationPeriod = durationPeriod + 1000;
							}
							if (youtubePlayer != null && youtubePlayer.isPlaying()) {
								durationPeriod += 1000;
							}
						}

						// The loop only reschedules while run is true. stop() also quits the
						// thread, so after it neither resume() nor startPlayerProgressController
						// restarts the loop; each playback makes a new controller.
						handler.postDelayed(this, 1000);
					}
				} catch (IllegalStateException e) {

				}
			}
		};

		// A zero or negative interval reports once at once and starts no loop.
		if (period > 0) {
			handler.postDelayed(r, 0);
		} else {
			callMediaDurationCompleted();
		}
	}

	private void callMediaDurationCompleted()
	{
		ALog.d(MediaPlayerProgressController.class.getSimpleName(),
				"Current position: " + getCurrentPosition() + ", interval: " + getInterval());

		// Only the first constructor sets courseStatusForCourse, and only the second sets
		// programStatus.
		if(activity instanceof EgitimDetayActivity)
		{
			TaskUtil.completeTask(courseStatusForCourse, activity, course, getCurrentPosition(), egitimOnly);
		}
		else
		{
			TaskUtil.completeTask(programStatus, course, activity, programOnly, egitimOnly, getCurrentPosition());
		}
	}

	/**
	 * Returns whole seconds, so 95500 ms gives 95, or -1 on IllegalStateException. With no
	 * MediaPlayer it reads the YouTube player, so one of the two must be set.
	 */
	private int getCurrentPosition() {
		try {
			if (player != null) {
				// Once playing resumes the flag clears and the real position is read again.
				if (isMediaCompleted && !player.isPlaying()) {
					return 0;
				} else {
					isMediaCompleted = false;
				}

				return player.getCurrentPosition() / 1000;
			} else {
				if (isMediaCompleted && !youtubePlayer.isPlaying()) {
					return 0;
				} else {
					isMediaCompleted = false;
				}

				return youtubePlayer.getCurrentTimeMillis() / 1000;
			}
		} catch (IllegalStateException e) {
			return -1;
		}
	}

	private int getInterval() {
		if (egitimOnly != null) {
			return egitimOnly.getInterval();
		} else {
			return programOnly.getInterval();
		}
	}

	/**
	 * Reports position 0 and then stops the controller, so no ticks follow a rewind.
	 */
	public void setCurrentPositionToBeginning() 
	{
		isMediaCompleted = true;
		
		if(activity instanceof EgitimDetayActivity)
		{
			TaskUtil.completeTask(courseStatusForCourse, activity, course, 0, egitimOnly);
		}
		else
		{
			TaskUtil.completeTask(programStatus, course, activity, programOnly, egitimOnly, 0);
		}

		stop();
	}

	public void stop()
	{
		run = false;
		hThread.quit();
	}

	public void resume()
	{
		run = true;
	}
}
