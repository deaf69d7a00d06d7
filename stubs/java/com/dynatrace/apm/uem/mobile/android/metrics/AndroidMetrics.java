// Stand-in for the Dynatrace mobile agent's device metrics: a refresh reads the runtime's memory
// and processor figures and counts itself.
package com.dynatrace.apm.uem.mobile.android.metrics;

public class AndroidMetrics {

    private static final AndroidMetrics INSTANCE = new AndroidMetrics();

    private int updateCount;
    private long freeMemory;
    private int processors;

    public static AndroidMetrics getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCommonMetrics() {
        Runtime runtime = Runtime.getRuntime();
        freeMemory = runtime.freeMemory();
        processors = runtime.availableProcessors();
        updateCount++;
    }

    public synchronized int getUpdateCount() {
        return updateCount;
    }
}
