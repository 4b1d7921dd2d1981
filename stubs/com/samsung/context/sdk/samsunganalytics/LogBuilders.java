// Stand-in for the vendor analytics SDK's log builders: each builds the map of fields of one log.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LogBuilders {
    private LogBuilders() {
    }

    public abstract static class LogBuilder<T extends LogBuilder<T>> {
        protected final Map<String, String> logs = new HashMap<>();

        protected abstract T self();

        public T setScreenView(String screenId) {
            logs.put("pn", screenId);
            return self();
        }

        public Map<String, String> build() {
            return new HashMap<>(logs);
        }
    }

    public static class ScreenViewBuilder extends LogBuilder<ScreenViewBuilder> {
        @Override
        protected ScreenViewBuilder self() {
            return this;
        }
    }

    public static class EventBuilder extends LogBuilder<EventBuilder> {
        @Override
        protected EventBuilder self() {
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            logs.put("en", eventName);
            return this;
        }

        public EventBuilder setEventDetail(String detail) {
            logs.put("ed", detail);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            logs.put("ev", String.valueOf(value));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            for (Map.Entry<String, String> entry : dimension.entrySet()) {
                logs.put("cd." + entry.getKey(), entry.getValue());
            }
            return this;
        }
    }

    public static class PropertyBuilder extends LogBuilder<PropertyBuilder> {
        @Override
        protected PropertyBuilder self() {
            return this;
        }

        public PropertyBuilder set(String key, String value) {
            logs.put(key, value);
            return this;
        }
    }

    public static class SettingPrefBuilder {
        private final Map<String, Set<String>> prefs = new HashMap<>();

        public SettingPrefBuilder addKeys(String prefName, Set<String> keys) {
            keySet(prefName).addAll(keys);
            return this;
        }

        public SettingPrefBuilder addKey(String prefName, String key) {
            keySet(prefName).add(key);
            return this;
        }

        private Set<String> keySet(String prefName) {
            Set<String> keys = prefs.get(prefName);
            if (keys == null) {
                keys = new HashSet<>();
                prefs.put(prefName, keys);
            }
            return keys;
        }

        public Map<String, Set<String>> build() {
            return prefs;
        }
    }
}
