package com.galnolix.app.jqsoftapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app in Robolectric as a user does, against the server stand-in on this machine.
 */
public final class AppRun {

    /** Every fixed server address of the code is read from one of these settings. */
    private static final String[] SETTINGS = {"portal.url", "aoma.url", "aoma.query.url", "door.url",
            "doorbell.url", "proxy.url", "intro.url", "weather.url", "invoice.url", "gsbank.url",
            "unify.url", "unify.test.url", "callserver.url"};

    private AppRun() {
    }

    /** Starts the stand-in on 127.0.0.1 with the given data folders, and points every setting at it. */
    public static StubServer server(String... data) throws IOException {
        File[] folders = new File[data.length];
        for (int i = 0; i < data.length; i++) {
            folders[i] = new File(data[i]);
        }
        StubServer server = new StubServer(folders).start();
        for (String key : SETTINGS) {
            System.setProperty(key, server.url());
        }
        System.setProperty("callserver.host", "127.0.0.1");
        return server;
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (the app's HTTP answers
     * and delayed steps arrive on it).
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the screen that the activity starts, checks its class and brings it up. The
     * system's permission requests on the way are passed over.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
