/*
 * Checks that CommonSegment.update refreshes the shared common metrics on its first call, skips
 * that refresh on an immediate second call while still taking the new session, and refreshes again
 * once mtsOcUpdt is lowered by 5001.
 */
package com.dynatrace.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dynatrace.apm.uem.mobile.android.data.Session;

import org.junit.Test;

public class CommonSegmentTest {

    @Test
    public void updateRefreshesCommonMetricsFirstTimeThenAtMostOnceInFiveSeconds() {
        CommonSegment segment = CommonSegment.createCommonSegment();
        // The count is read through the static CommonSegment.metrics, which other tests can also
        // move, so every check is made relative to this starting value.
        int before = CommonSegment.metrics.getUpdateCount();

        segment.update(Session.currentSession());
        assertEquals(before + 1, CommonSegment.metrics.getUpdateCount());

        Session next = new Session(System.currentTimeMillis());
        segment.update(next);
        assertEquals(before + 1, CommonSegment.metrics.getUpdateCount());
        assertSame(next, segment.session);

        segment.mtsOcUpdt -= 5001;
        segment.update(next);
        assertEquals(before + 2, CommonSegment.metrics.getUpdateCount());
    }
}
