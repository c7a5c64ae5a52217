// Stand-in for Facebook app events: keeps every logged event with its parameters in EVENTS; a
// value to sum is kept in the parameters under "_valueToSum".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        EVENTS.add(Pair.create(eventName, new Bundle()));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle kept = new Bundle(parameters);
        kept.putDouble("_valueToSum", valueToSum);
        EVENTS.add(Pair.create(eventName, kept));
    }
}
