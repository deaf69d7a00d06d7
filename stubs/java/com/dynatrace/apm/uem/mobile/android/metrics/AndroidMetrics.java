// Stand-in for the Dynatrace mobile agent's device metrics: a refresh only counts itself.
package com.dynatrace.apm.uem.mobile.android.metrics;

public class AndroidMetrics {

    private static final AndroidMetrics INSTANCE = new AndroidMetrics();

    private int updateCount;

    public static AndroidMetrics getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCommonMetrics() {
        updateCount++;
    }

    public synchronized int getUpdateCount() {
        return updateCount;
    }
}
