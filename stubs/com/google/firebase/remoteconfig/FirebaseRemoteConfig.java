// Stand-in for Firebase Remote Config: defaults come from the app's xml resource; CONSOLE plays the
// console's published values (only tests fill it), which fetchAndActivate makes the active ones.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads defaults from an xml resource and, on each fetchAndActivate, copies CONSOLE into the
 * active values, with no network and no throttling.
 */
public class FirebaseRemoteConfig {
    public static final Map<String, String> CONSOLE = new HashMap<>();
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Task.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            Map<String, String> parsed = new HashMap<>();
            String key = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (e == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    parsed.put(key, parser.nextText());
                }
            }
            defaults.clear();
            defaults.putAll(parsed);
            return Task.forResult(null);
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    /** Succeeds with true when the activated values changed. */
    public Task<Boolean> fetchAndActivate() {
        // Changed means the copy differs from before; for example, a first call with CONSOLE empty
        // gives false.
        boolean changed = !activated.equals(CONSOLE);
        activated.clear();
        activated.putAll(CONSOLE);
        return Task.forResult(changed);
    }

    public String getString(String key) {
        String value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
