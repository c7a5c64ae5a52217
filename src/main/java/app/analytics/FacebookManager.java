/*
 * Creates the Facebook app event logger for a context, switching on debug output for app events
 * when asked, and forwards named events to it through one lazily created shared instance. Both
 * logging methods do nothing until init has created the logger.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public class FacebookManager {
    public static FacebookManager instance = null;
    public Context context = null;
    public AppEventsLogger logger;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public void init(Context context, boolean isDebug) {
        this.context = context;

        if (isDebug) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }

        logger = AppEventsLogger.newLogger(this.context);
    }

    public void logEvent(String name) {
        if (logger != null) {
            logger.logEvent(name);
        }
    }

    /**
     * The key doubles as event name; ("level","3") logs event "level", value 1.0, parameter
     * level=3.
     */
    public void logEventWithParam(String key, String value) {
        if (logger != null) {
            Bundle params = new Bundle();
            params.putString(key, value);
            logger.logEvent(key, 1.0, params);
        }
    }
}
