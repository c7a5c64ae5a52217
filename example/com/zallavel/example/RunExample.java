/*
 * Runs the example as a JUnit test under Robolectric and prints what the login screen shows. The
 * test starts the local server and points both modules at it. It then builds the game activity,
 * builds the activity that the game activity tried to start, and dumps that screen's view tree.
 * main runs the test through JUnitCore and prints the trace of each failure.
 */
package com.zallavel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallavel.sdklogin.configs.AppConfig;
import com.zallavel.sdkpay.config.AppPayConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platformserver.PlatformServer;

/**
 * Starts the example under Robolectric, the Android host here: the local login/pay server, the
 * game's activity, and the login screen that it opens. Run with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RunExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The local server and the Android main thread keep running: end the run here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        // The login and pay HttpUtils each put their doMain in front of the request path, so both
        // now reach this one server.
        AppConfig.doMain = PlatformServer.start();
        AppPayConfig.doMain = AppConfig.doMain;
        System.out.println("login/pay server: " + AppConfig.doMain);
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Robolectric does not launch started activities; the shadow only records the intent, so
        // the test builds the login screen itself from that intent.
        Intent next = shadowOf(game).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(loginClass(next), next).setup().get();
        System.out.println("opened: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loginClass(Intent intent) {
        try {
            // The class named by the intent's component is loaded by reflection. A class that
            // can't be found is rethrown as IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level. A view with an id shows
     * as #name, and any TextView, buttons included, shows its text in quotes.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
