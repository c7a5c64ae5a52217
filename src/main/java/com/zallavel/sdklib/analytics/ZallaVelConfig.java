/*
 * Mutable settings holder; the manager reads hasAdJust and isDebug from it and passes it whole to
 * Adjust init.
 */
package com.zallavel.sdklib.analytics;

public class ZallaVelConfig {
    public String adJustToken;
    public String defaultAdJustEvent;
    public boolean hasAdJust;
    public boolean hasFacebook;
    public boolean hasFirebase;
    public boolean isDebug;
    public String tradplusAppId;
}
