/*
 * Helpers for Robolectric tests. server starts a local StubServer and points every server setting
 * at it; session fills the stored login; open, jump, follow and menu bring screens up. Waiting
 * goes through waitFor, which moves the main looper on in 50 ms steps and sleeps 20 ms in real
 * time, so posted work, delayed steps and HTTP answers from other threads all get to run. The view
 * helpers read and drive screens; the dialog helpers use the latest dialog or the newest window
 * above the activities.
 */
package com.galnolix.app.jqsoftapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.entity.LoginEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.MenuManageActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

    /**
     * Static helpers only; no instance is ever made.
     */
    private AppRun() {
    }

    /** Starts the stand-in on 127.0.0.1 with the given data folders, and points every setting at it. */
    public static StubServer server(String... data) throws IOException {
        File[] folders = new File[data.length];
        for (int i = 0; i < data.length; i++) {
            folders[i] = new File(data[i]);
        }
        // Every setting gets the same base URL, so requests for all services reach this one server
        // and differ only in their paths.
        StubServer server = new StubServer(folders).start();
        for (String key : SETTINGS) {
            System.setProperty(key, server.url());
        }
        // callserver.host gets a bare address rather than a URL, unlike the other settings.
        System.setProperty("callserver.host", "127.0.0.1");
        return server;
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (the app's HTTP answers
     * and delayed steps arrive on it).
     */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is in real time, not looper time, so a condition that never holds fails
        // after about 10 s however far the looper clock has moved.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor moves the paused main looper's clock 50 ms and runs everything due, so a
            // 3000 ms postDelayed step fires after 60 rounds without a real 3 s wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short real sleep gives background threads, such as HTTP calls, time to
                // finish and post their answers.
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
            // Permission request intents are taken off the queue and waiting goes on, so the
            // screen checked below is the next real one.
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component, or one naming another class, fails the test with the intent
        // in the message.
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        // setup() runs the lifecycle from create through resume and makes the screen visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * The whole text is set in one change, not typed key by key.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Stores the session that LoginActivity stores after a staff (物业) or owner (业主) login with the
     * start data (stubs/server/data), so a test can open a screen of a logged-in user.
     */
    public static void session(StubServer server, String role) throws IOException {
        // These keys are what the screens read back. url is the server base, so screens that build
        // requests from it reach the local server.
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        sp.put("url", server.url());
        sp.put("companyName", "示例物业");
        sp.put("role", role);
        sp.put("proId", "1");
        // Any role other than 业主 gets the staff values.
        if ("业主".equals(role)) {
            sp.put("user", "13800000000");
            sp.put("phone", "13800000000");
            sp.put("userId", "1");
        } else {
            sp.put("user", "staff");
            sp.put("loginName", "staff");
            sp.put("userId", "2");
            // The path is relative to the working directory, so the tests must run with the
            // project folder as the current directory.
            sp.put("function", new String(Files.readAllBytes(
                    new File("stubs/server/data/api/LoginApp/Login.json").toPath()), StandardCharsets.UTF_8));
        }
    }

    /** The texts of the dialog showing last, one after another. */
    public static String dialogText() {
        return texts(dialog());
    }

    /** The texts of the TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        // Depth-first: a TextView, including EditText and Button, adds its text and a newline, and
        // a group adds its children in order. Other views add nothing, and visibility is not
        // checked.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        // Only the latest toast is compared, so a later toast with other text hides an earlier
        // match.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The stand-in's answer carrying this data. */
    public static String ok(String data) {
        // Example: ok("[]") gives {"success":true,"msg":"","data":[]}. data goes in as raw JSON,
        // so a string value must carry its own quotes.
        return "{\"success\":true,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** Answers each of these paths with an empty list. */
    public static void emptyLists(StubServer server, String... paths) {
        for (String path : paths) {
            server.answer(path, ok("[]"));
        }
    }

    /** The field of the last request to the path, once one has come. */
    public static String sent(StubServer server, String path, String field) {
        // If several requests came, only the newest is read.
        waitFor(() -> server.last(path) != null);
        return server.last(path).field(field);
    }

    /** How many requests have come to the path. */
    public static long count(StubServer server, String path) {
        // Counts every request recorded so far whose path matches exactly.
        return server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** Waits until the stand-in has had no request for 300 ms. */
    public static void quiet(StubServer server) {
        // seen[0] is the last request count seen, starting at -1 so the first check always records
        // it; seen[1] is when that count last changed. Arrays are used because the lambda can
        // capture only effectively final locals.
        long[] seen = {-1, 0};
        waitFor(() -> {
            if (server.requests().size() != seen[0]) {
                seen[0] = server.requests().size();
                seen[1] = System.currentTimeMillis();
            }
            // Example: requests at 0 and 100 ms of real time end the wait at the first check after
            // 400 ms. Requests every 200 ms hold it until the 10 s timeout.
            return System.currentTimeMillis() - seen[1] > 300;
        });
    }

    /** Waits until the app's HTTP calls are done and runs what they posted. */
    public static void settle() {
        // Only calls through OkHttpUtils's client are counted; requests sent another way are not
        // waited for.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // idle runs what the finished calls posted without moving the clock, so delayed steps stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The application the tests run in. */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the screen with these extras (name, value, name, value, ...). */
    public static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(app(), type);
        // Extras come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
        // name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class is read from the intent's component, so an intent without one fails with
            // NullPointerException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a screen as JumpUtil does: actFlag (null for startAct) and intFlag 0. */
    public static <T extends Activity> T jump(Class<T> type, String actFlag) {
        Intent intent = new Intent(app(), type);
        if (actFlag != null) {
            // intFlag is put as the int 0, not as a string.
            intent.putExtra("actFlag", actFlag).putExtra("intFlag", 0);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the staff's menu screen with this one entry and taps it. */
    public static MenuManageActivity menu(String entry) {
        // Builds one group, 30, holding one entry, 31, with flag 1. entry goes into the JSON
        // unescaped, so it must hold no quote or backslash.
        LoginEntity.DataEntity data = JSON.parseObject("{\"allfunList\":[{\"id\":30,\"funName\":\"全部应用\","
                + "\"sonList\":[{\"id\":31,\"parentId\":30,\"funName\":\"" + entry + "\",\"flag\":1}]}]}", LoginEntity.DataEntity.class);
        MenuManageActivity menu = open(new Intent(app(), MenuManageActivity.class).putExtra("menu", data));
        // findViewById returns the first match in the tree, which here is the only entry.
        click(menu, R.id.layout_fun);
        return menu;
    }

    /** The next screen the activity started, past the system's permission requests (null if none). */
    public static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // No waiting, unlike follow: only screens already started are looked at.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Hands the finished child's result back to its parent and checks that the parent reloads from the path. */
    public static void returnAndReload(StubServer server, Activity parent, Activity child, String path) {
        // The result code and intent read below are the ones the child set before finishing, so
        // the child must be finishing.
        assertTrue(child.isFinishing());
        // Requests made before the result are counted. Example: with 5 so far, the reload must be
        // requests().get(5).
        int calls = server.requests().size();
        // The child's own starting intent is passed back so Robolectric matches it to the request
        // code the parent used.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitFor(() -> server.requests().size() > calls);
        // Only the first new request is checked, so the reload must be the parent's first call
        // after the result.
        assertEquals(path, server.requests().get(calls).path);
    }

    /** The view of the host's fragment of this class, once it has one. */
    public static View tab(FragmentActivity host, Class<?> type) {
        // Matches the exact class, not subclasses, and waits until that fragment has built its
        // view.
        waitFor(() -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment.getClass() == type && fragment.getView() != null));
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    /** The row at the position of the list, once the list has it. */
    public static View row(View root, int list, int position) {
        RecyclerView view = root.findViewById(list);
        // The adapter must hold the position before the scroll. The view holder exists only after
        // layout, hence the two waits.
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getItemCount() > position);
        view.scrollToPosition(position);
        waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row at the position of the screen's list, once the list has it. */
    public static View row(Activity activity, int list, int position) {
        return row(activity.getWindow().getDecorView(), list, position);
    }

    /** The first row the list shows, once it shows one. */
    public static View row(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        // Child 0 is the first row laid out, which after a scroll need not be adapter position 0.
        waitFor(() -> view.getChildCount() > 0);
        return view.getChildAt(0);
    }

    /** The list's child at the index as the list lies now, or null. */
    public static View child(View root, int list, int index) {
        // The index counts the views laid out now, not adapter positions, and nothing is awaited.
        return ((RecyclerView) root.findViewById(list)).getChildAt(index);
    }

    /** The child at the index of the screen's list as it lies now, or null. */
    public static View child(Activity activity, int list, int index) {
        return child(activity.getWindow().getDecorView(), list, index);
    }

    /** The text that the TextView shows. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Clicks the view and runs what the click posted. */
    public static void tap(View view) {
        view.performClick();
        // idle runs work that is due now but does not move the clock; delayed steps need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown view under root whose text or hint is this text, or null. */
    public static View find(View root, String text) {
        // A view that is not VISIBLE is skipped with all its children, so text in a gone or
        // invisible group is never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The hint counts too, so an empty field is found by its hint; a null hint becomes the
        // text null through String.valueOf.
        if (root instanceof TextView && (text.equals(text(root))
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        View found = null;
        // Children are searched in order and the loop stops at the first match, so the earliest
        // match in depth-first order wins.
        for (int i = 0; root instanceof ViewGroup && found == null && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** The view showing this text in the newest dialog or popup that shows it, or null. */
    public static View shown(String text) {
        // Window root views come in the order they were added, so walking from the end reaches the
        // newest window first.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            // Activity windows of TYPE_BASE_APPLICATION are skipped, so only dialogs, popups and
            // other added windows are searched.
            View found = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? null : find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text in the newest dialog or popup that shows it. */
    public static void tap(String text) {
        View view = shown(text);
        // Fails with the text in the message rather than a NullPointerException inside tap.
        assertNotNull("no view shows " + text, view);
        tap(view);
    }

    /** The window view of the latest dialog. */
    public static View dialog() {
        // Before any dialog is shown, getLatestDialog is null and this throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for the latest dialog to show this text, and returns it. */
    public static Dialog dialogWith(String text) {
        // The dialog must be showing and contain the text. A dismissed dialog does not count, and
        // contains lets part of a line match.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view with this id in the latest dialog. */
    public static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Presses the latest dialog's submit button. */
    public static void confirm() {
        tapInDialog(R.id.submit);
    }

    /** Waits for a dialog showing this text and presses its submit button. */
    public static void confirm(String text) {
        tap(dialogWith(text).findViewById(R.id.submit));
    }

    /** Sets the latest date dialog to this day (month 1 to 12) and presses OK. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from 0 to 11, so month 3 becomes 2.
        dialog.updateDate(year, month - 1, day);
        tap(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    /** Picks the spinner's entry at the position once it has it. */
    public static void choose(Spinner spinner, int position) {
        // The spinner's entries may arrive after the screen opens, so their count is awaited
        // first.
        waitFor(() -> spinner.getCount() > position);
        spinner.setSelection(position);
        // 200 ms of looper time gives posted selection callbacks a chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Draws a stroke on the signature pad (LinePathView) of the latest popup, saves it and returns the popup. */
    public static PopupWindow signOnPad() {
        // Takes the latest PopupWindow, so the signature pad must already be open.
        PopupWindow pad = shadowOf(app()).getLatestPopupWindow();
        View board = pad.getContentView().findViewById(R.id.view);
        // Touches need a laid-out view; a width of 0 means the popup has not been measured yet.
        waitFor(() -> board.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // DOWN at (20,20), MOVE to (80,60), then UP there, 10 ms apart, draw one straight stroke,
        // so the pad has something to save.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 80, 60, 0));
        tap(pad.getContentView().findViewById(R.id.save));
        return pad;
    }

    /**
     * Adds a photo as a user does: taps add in the first row of the photo list, the album entry of
     * the dialog, and has the picker stand-in answer with one picked picture, which it returns.
     */
    public static File pickPhoto(Activity activity, int list, int album) throws IOException {
        tap(row(activity, list, 0).findViewById(R.id.tv_add));
        tapInDialog(album);
        Activity picker = follow(activity, PictureSelectorActivity.class);
        // A real 40×30 PNG is written to a temp file, so screens that read or upload the picked
        // image get valid data.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia(photo.getPath(), "image/png");
        // Marked as compressed with the same path, so code that reads the compressed path finds
        // the file.
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        // The answer uses the picker's intent, so its request code matches the one the activity
        // used to start the picker. The list goes as an ArrayList extra named picture_result.
        shadowOf(activity).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new ArrayList<>(Collections.singletonList(media))));
        return photo;
    }

    /** Has the code scanner that the activity started answer with this code. */
    public static void scan(Activity from, int type, String code) {
        // Takes the next started screen past permission requests and fails unless it is
        // CaptureActivity.
        Intent scan = started(from);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The answer carries the type and the code as the extras result_type and result_string,
        // unchanged.
        shadowOf(from).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", type).putExtra("result_string", code));
    }
}
