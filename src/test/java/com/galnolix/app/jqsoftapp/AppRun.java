package com.galnolix.app.jqsoftapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

    /**
     * Stores the session that LoginActivity stores after a staff (物业) or owner (业主) login with the
     * start data (stubs/server/data), so a test can open a screen of a logged-in user.
     */
    public static void session(StubServer server, String role) throws IOException {
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        sp.put("url", server.url());
        sp.put("companyName", "示例物业");
        sp.put("role", role);
        sp.put("proId", "1");
        if ("业主".equals(role)) {
            sp.put("user", "13800000000");
            sp.put("phone", "13800000000");
            sp.put("userId", "1");
        } else {
            sp.put("user", "staff");
            sp.put("loginName", "staff");
            sp.put("userId", "2");
            sp.put("function", new String(Files.readAllBytes(
                    new File("stubs/server/data/api/LoginApp/Login.json").toPath()), StandardCharsets.UTF_8));
        }
    }

    /** The texts of the dialog showing last, one after another. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
