// Stand-in for the Dynatrace mobile agent's session: the one that started with the process.
package com.dynatrace.apm.uem.mobile.android.data;

public class Session {

    private static final Session CURRENT = new Session(System.currentTimeMillis());

    private final long startTime;

    public Session(long startTime) {
        this.startTime = startTime;
    }

    public static Session currentSession() {
        return CURRENT;
    }
}
