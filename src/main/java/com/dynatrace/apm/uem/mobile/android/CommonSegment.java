/*
 * Segments hold the current session and throttle refreshes of the shared AndroidMetrics singleton:
 * update stores the given session and refreshes common metrics only when over 5000 ms have passed
 * since this instance last did so. Concrete segments come from the factory handler.
 */
package com.dynatrace.apm.uem.mobile.android;

import android.location.Location;

import com.dynatrace.apm.uem.mobile.android.data.SegmentFactoryHandler;
import com.dynatrace.apm.uem.mobile.android.data.Session;
import com.dynatrace.apm.uem.mobile.android.metrics.AndroidMetrics;

/**
 * Common segment base class; concrete instances are obtained via a factory class
 */
public abstract class CommonSegment implements Segment {

	protected static AdkSettings adk = AdkSettings.getInstance();
	protected static AndroidMetrics metrics = AndroidMetrics.getInstance();

	protected String mockDeviceLocation;

	// Time of the last common metrics update, in milliseconds
	protected Long mtsOcUpdt;
	private final long OCUPDT_STALE = 5000;
	protected Session session;
	
	protected CommonSegment() {
		mockDeviceLocation = "";
		// Starting at zero makes the first update call refresh the metrics.
		mtsOcUpdt = Long.valueOf(0);
		
		session = Session.currentSession();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(Session session) {
		this.session = session;
		
		Long msecsSinceUpdate = (System.currentTimeMillis() - mtsOcUpdt);
		// The test is strictly greater: with the last refresh at 10000 ms, a call at 15000 skips
		// the refresh and a call at 15001 runs it.
		if (msecsSinceUpdate > OCUPDT_STALE) {
			mtsOcUpdt = System.currentTimeMillis();
			metrics.updateCommonMetrics();	
		};
	}
	
	public abstract void setGpsLocation(Location location);
	
	protected static CommonSegment createCommonSegment() {
		return SegmentFactoryHandler.getInstance().createCommonSegment();
	}
}
