// Stand-in for the Dynatrace mobile agent's segment factory: makes a common segment that keeps the
// last GPS location as text.
package com.dynatrace.apm.uem.mobile.android.data;

import android.location.Location;

import com.dynatrace.apm.uem.mobile.android.CommonSegment;

public class SegmentFactoryHandler {

    private static final SegmentFactoryHandler INSTANCE = new SegmentFactoryHandler();

    public static SegmentFactoryHandler getInstance() {
        return INSTANCE;
    }

    public CommonSegment createCommonSegment() {
        return new CommonSegment() {
            @Override
            public void setGpsLocation(Location location) {
                mockDeviceLocation = location == null ? "" : location.getLatitude() + "," + location.getLongitude();
            }
        };
    }
}
