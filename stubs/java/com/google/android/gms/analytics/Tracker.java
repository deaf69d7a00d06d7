// Stand-in for the Google Analytics tracker: takes its settings and drops every hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void setClientId(String clientId) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
