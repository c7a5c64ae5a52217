// Stand-in for the Facebook SDK's global settings: debug mode and the enabled logging behaviours.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    public static boolean isDebugEnabled;
    public static final Set<LoggingBehavior> LOGGING_BEHAVIORS = new HashSet<>();

    public static void setIsDebugEnabled(boolean enabled) {
        isDebugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING_BEHAVIORS.add(behavior);
    }
}
