/*
 * Declares a single int callback; the manager's rating dialog passes the chosen star count, 1 to
 * 5.
 */
package com.zallavel.sdklib.analytics;

public interface AppPariseCallback {
    void pariseCallback(int num);
}
