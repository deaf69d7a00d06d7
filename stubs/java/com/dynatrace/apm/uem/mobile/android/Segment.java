// Stand-in for the Dynatrace mobile agent's segment type (the agent is a monitoring service, not
// rebuilt here): a piece of monitoring data that a session updates.
package com.dynatrace.apm.uem.mobile.android;

import com.dynatrace.apm.uem.mobile.android.data.Session;

public interface Segment {

    void update(Session session);
}
