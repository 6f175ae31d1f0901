/*
 * Drives the whole app as a user would, with all network calls served by a StubServer loaded from
 * stubs/server/data, and writes a numbered PNG of each screen on the way. The single test walks
 * welcome, guide pages, the first login as staff and the staff menu, then a second login as owner
 * with a swapped Login answer. The helpers share one counter, so pictures sort in the order they
 * were taken. The order of calls matters: each step waits for the request or listener the next
 * step depends on before clicking or shooting.
 */
package com.galnolix.app.jqsoftapp;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.find;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.galnolix.app.jqsoftapp.ui.login.GuidesActivity;
import com.galnolix.app.jqsoftapp.ui.login.LoginActivity;
import com.galnolix.app.jqsoftapp.ui.login.WelcomeActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.OtherActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ProprietorActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.MenuManageActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PropertyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

/**
 * The start command (README): runs the app in its host, Robolectric, against the server stand-in
 * and its start data, the way a user does: launch, guide pages, company, user and password, log in
 * as staff and open the full menu, then again as owner and open all services. Saves a picture of
 * each screen under target/screens/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Running count of pictures taken. shoot increments it before building the name, so the first
     * file is 01-… and the names sort in the order the screens were reached.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        // The server is opened in try-with-resources, so it is closed even when a step throws and
        // the test fails part way.
        try (StubServer server = AppRun.server("stubs/server/data")) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

            GuidesActivity guides = follow(welcome, GuidesActivity.class);
            ViewPager pager = guides.findViewById(R.id.vp_guide);
            // Steps through every page the guide adapter reports. false turns off the smooth
            // scroll, so the page is already in place when the next shot is drawn.
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                shoot(guides, "guide-" + (page + 1));
            }
            click(guides, R.id.btn_start);

            // firstStart is true only here: this is the first LoginActivity of the run, the one
            // where the agreement dialog is expected.
            LoginActivity login = logIn(follow(guides, LoginActivity.class), "staff", true);
            PropertyActivity staff = follow(login, PropertyActivity.class);
            // Waits until the server has recorded a GetWYXX request, so the staff home is shot
            // after that data call rather than before it.
            waitFor(() -> server.last("/api/PropertyApp/GetWYXX") != null);
            shoot(staff, "staff-home");
            RecyclerView tiles = staff.findViewById(R.id.recycle_fun);
            // The tile at adapter position 5 has no view holder until the RecyclerView has laid it
            // out. Reading it right away could give null and make the tap throw.
            waitFor(() -> tiles.findViewHolderForAdapterPosition(5) != null);
            tap(tiles.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.layout_fun));
            MenuManageActivity menu = follow(staff, MenuManageActivity.class);
            // The menu is taken as loaded once that text appears anywhere in the window, so
            // shootPages does not measure an empty list.
            waitFor(() -> find(menu.getWindow().getDecorView(), "押金管理") != null);
            shootPages(menu, R.id.recycle_menu, "staff-menu");

            // The owner's Login answer replaces the staff one before the second login. Every later
            // Login request gets this body.
            server.answer("/api/LoginApp/Login", read("stubs/server/data-owner/api/LoginApp/Login.json"));
            // A fresh LoginActivity is built directly instead of going through welcome again.
            // firstStart is false, so no agreement dialog is looked for.
            LoginActivity again = logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "owner", false);
            ProprietorActivity owner = follow(again, ProprietorActivity.class);
            waitFor(() -> server.last("/api/CustomerApp/GetCustomerInfo") != null);
            shoot(owner, "owner-home");
            // Clicking before the listener is set would do nothing, so the test waits for
            // layout_all to have one.
            waitFor(() -> owner.findViewById(R.id.layout_all).hasOnClickListeners());
            click(owner, R.id.layout_all);
            OtherActivity services = follow(owner, OtherActivity.class);
            waitFor(() -> services.findViewById(R.id.layout_one).hasOnClickListeners());
            shoot(services, "owner-all-services");
        }
    }

    /** Agrees to the terms on first start, chooses the company, types the user and taps log in. */
    private LoginActivity logIn(LoginActivity login, String user, boolean firstStart) throws IOException {
        // On first start the agreement dialog is shot first, while it is still showing, so that
        // shoot draws it over the login window. After that, its agree view is clicked.
        if (firstStart) {
            shoot(login, "login-agreement");
            Dialog agreement = ShadowDialog.getLatestDialog();
            agreement.getWindow().getDecorView().findViewById(R.id.tv_agree).performClick();
        }
        // The company row only gets a listener after the company list is ready. Item 0 of the
        // dialog that opens is then chosen, so both users log in under the first company.
        waitFor(() -> login.findViewById(R.id.layout_company).hasOnClickListeners());
        click(login, R.id.layout_company);
        AlertDialog companies = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(companies).clickOnItem(0);
        type(login, R.id.et_input_user_login, user);
        // Both users share this password. The server answer decides who is logged in, not the
        // password.
        type(login, R.id.et_input_pwd_login, "123456");
        shoot(login, "login-" + user);
        click(login, R.id.btn_login);
        return login;
    }

    /** Shoots a screen whose content scrolls, a screen's height at a time down to its end. */
    private void shootPages(Activity activity, int content, String name) throws IOException {
        // The content view's direct parent must be a ScrollView. Any other parent makes the cast
        // throw ClassCastException.
        View list = activity.findViewById(content);
        ScrollView scroll = (ScrollView) list.getParent();
        // Shoots, then stops once the visible bottom reaches the list's height, or else scrolls by
        // one screen. With a screen of 800 and a list of 2000, shots are taken at scrollY 0 and
        // 800. The next scroll is clamped by ScrollView to 1200, where 1200 + 800 >= 2000 ends the
        // loop after 3 pictures. A list no taller than the screen gives one picture.
        for (int page = 1; ; page++) {
            shoot(activity, name + "-" + page);
            if (scroll.getScrollY() + scroll.getHeight() >= list.getHeight()) {
                return;
            }
            scroll.scrollBy(0, scroll.getHeight());
        }
    }

    private static String read(String path) throws IOException {
        // Reads the whole file and decodes it as UTF-8, so the Chinese text in the JSON reaches
        // the server answer unchanged.
        return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    /** Draws the window (and a dialog showing over it) into a picture, saves it as a PNG, prints its path. */
    private void shoot(Activity activity, String name) throws IOException {
        // Runs everything pending on the main looper first, such as posted layout passes and
        // delivered responses, so the picture shows the current state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out. A width or height of 0 makes
        // Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is drawn over the window. The window is first dimmed with
        // half-transparent black, then the dialog is centred. With a window 1080 wide and a dialog
        // 900 wide, the shift is (1080 − 900) / 2 = 90.
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter is zero-padded to two digits, so the third shot named guide-3 is saved as
        // 03-guide-3.png. mkdirs does nothing when the folder already exists.
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
