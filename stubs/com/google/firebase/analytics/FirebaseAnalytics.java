// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): logEvent and
// setUserId keep what the app logs in memory, in order, instead of uploading it; tests read it back
// through loggedEvents() / lastParams(name).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> names = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("null reference");
        }
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an app event; the parameters are copied as they are at the call. */
    public void logEvent(String name, Bundle params) {
        if (name == null || name.isEmpty()) {
            return;
        }
        synchronized (this) {
            names.add(name);
            this.params.add(params == null ? new Bundle() : new Bundle(params));
        }
    }

    public synchronized void setUserId(String id) {
        this.userId = id;
    }

    private final java.util.Map<String, String> userProperties = new java.util.HashMap<>();

    /** Sets a user property; a null value removes it. */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** The value of a user property, or null when it is not set. */
    public synchronized String userProperty(String name) {
        return userProperties.get(name);
    }

    /** The user id last set (null when none or cleared). */
    public synchronized String getUserId() {
        return userId;
    }

    /** The names of the events logged so far, oldest first. */
    public synchronized List<String> loggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(names));
    }

    /** The parameters of the last event logged under name, or null when none was. */
    public synchronized Bundle lastParams(String name) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equals(name)) {
                return new Bundle(params.get(i));
            }
        }
        return null;
    }

    /** Forgets the logged events (between tests). */
    public synchronized void clear() {
        names.clear();
        params.clear();
        userId = null;
        userProperties.clear();
    }

    /** Names of the standard events. */
    public static class Event {
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";

        protected Event() {
        }
    }

    /** Names of the standard event parameters. */
    public static class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String METHOD = "method";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";

        protected Param() {
        }
    }
}
