/*
 * Collapses the notification shade whenever a broadcast arrives, by calling the status bar system
 * service through reflection.
 */
package com.zallavel.sdklib.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

public class NotificationIntentActivity extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("=============收起通知栏===============");
        intent.getAction();
        collapseStatusBar(context);
    }

    /**
    * 隐藏（收缩）通知栏
    **/
    public void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            // API 16 and lower expose collapse() and newer levels expose collapsePanels(); any
            // lookup or invoke failure, including a null service, is caught and printed, so
            // onReceive never throws.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
