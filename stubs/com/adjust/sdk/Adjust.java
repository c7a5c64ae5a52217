// Stand-in for the Adjust SDK: keeps the started config, the tracked events, the opened deep links
// and the counts of resumes and pauses for a test to read.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static AdjustConfig config;
    public static final List<AdjustEvent> EVENTS = new ArrayList<>();
    public static final List<Uri> DEEP_LINKS = new ArrayList<>();
    public static int resumes;
    public static int pauses;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        EVENTS.add(event);
    }

    /** A launch without a link gives a null url, which Adjust ignores. */
    public static void appWillOpenUrl(Uri url, Context context) {
        if (url != null) {
            DEEP_LINKS.add(url);
        }
    }

    public static void onResume() {
        resumes++;
    }

    public static void onPause() {
        pauses++;
    }
}
