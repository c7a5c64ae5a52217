// Stands in for the ad SDK's device and app description attached to ad reports.
package com.tradplus.ads.common;

import android.content.Context;

public class ClientMetadata {
    private static ClientMetadata instance;
    private final String packageName;

    private ClientMetadata(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetadata(context);
        }
        return instance;
    }

    @Override
    public String toString() {
        return packageName;
    }
}
