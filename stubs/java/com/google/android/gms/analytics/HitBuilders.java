// Stand-in for the Google Analytics hit builders: each builds the parameter map of one hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    private static class Builder {
        final Map<String, String> params = new HashMap<>();

        void put(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends Builder {
        public ScreenViewBuilder() {
            put("t", "screenview");
        }
    }

    public static class EventBuilder extends Builder {
        public EventBuilder() {
            put("t", "event");
        }

        public EventBuilder setCategory(String category) {
            put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            put("ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            put("el", label);
            return this;
        }
    }

    public static class TimingBuilder extends Builder {
        public TimingBuilder() {
            put("t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            put("utc", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            put("utt", Long.toString(value));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            put("utv", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            put("utl", label);
            return this;
        }
    }
}
