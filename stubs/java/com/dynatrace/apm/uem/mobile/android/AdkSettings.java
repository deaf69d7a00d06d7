// Stand-in for the Dynatrace mobile agent's settings holder: one shared instance.
package com.dynatrace.apm.uem.mobile.android;

public class AdkSettings {

    private static final AdkSettings INSTANCE = new AdkSettings();

    public static AdkSettings getInstance() {
        return INSTANCE;
    }
}
