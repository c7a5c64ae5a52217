/*
 * Sends a "notification_clicked" broadcast addressed to NotificationIntentActivity and captures
 * everything printed while it runs. The output must contain the receiver's marker text and no
 * exception text.
 */
package com.zallavel.sdklib.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationIntentActivityTest {
    @Test
    public void manifestReceiverCollapsesShade() {
        Context app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        // Both streams write to one auto-flushing buffer, so a printed stack trace lands in the
        // checked output.
        System.setOut(new PrintStream(out, true));
        System.setErr(System.out);
        try {
            app.sendBroadcast(new Intent("notification_clicked").setClass(app, NotificationIntentActivity.class));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        // The receiver ran, and the reflective collapsePanels call on the "statusbar" service threw nothing.
        assertTrue(out.toString().contains("收起通知栏"));
        // Any printed text containing "Exception", such as a stack trace, fails the test.
        assertFalse(out.toString().contains("Exception"));
    }
}
