package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's app-event logger (not part of this program): keeps each logged
 * event name with its parameters.
 */
public class AppEventsLogger {
    public static final List<Object[]> logged = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle params) {
        synchronized (logged) {
            logged.add(new Object[]{eventName, params});
        }
    }
}
