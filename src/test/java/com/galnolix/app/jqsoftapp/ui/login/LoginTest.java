/*
 * Covers the login screen end to end against a StubServer that is fresh for each test. Every test
 * goes through openLogin, which launches from welcome, picks the first company, types the
 * credentials and presses log in. Each test then checks one outcome: the staff or owner home, an
 * empty password stopped before any request, or a server refusal shown in a dialog. The owner case
 * swaps the Login answer before openLogin runs, since the answer must be in place before the
 * request is sent.
 */
package com.galnolix.app.jqsoftapp.ui.login;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.ProprietorActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.PropertyActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/** The start job: launch with the guide seen, choose the company, log in as staff or owner. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server with the default data, and tearDown closes it. Answers
        // changed in one test therefore do not leak into the next.
        server = AppRun.server("stubs/server/data");
        // Marks the app as already opened before any activity starts, so the launch is expected to
        // go from welcome straight to LoginActivity, as openLogin's follow requires.
        SharedPreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "first_open", false);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Welcome (no saved role) leads to login; the company list comes from the stand-in. */
    private LoginActivity openLogin(String user, String password) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        LoginActivity login = follow(welcome, LoginActivity.class);
        // The company row has a click listener only once the company list is ready. Clicking
        // earlier would open no dialog, and getLatestAlertDialog would return a stale or null
        // dialog.
        waitFor(() -> login.findViewById(R.id.layout_company).hasOnClickListeners());
        click(login, R.id.layout_company);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(login, R.id.et_input_user_login, user);
        type(login, R.id.et_input_pwd_login, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void staffReachesTheStaffHome() {
        LoginActivity login = openLogin("staff", "123456");
        follow(login, PropertyActivity.class);
        // Checks the request the server recorded, not the screen, so the typed user name is known
        // to have reached the Login call.
        assertEquals("staff", server.last("/api/LoginApp/Login").field("loginName"));
        SPUtil sp = new SPUtil(login);
        // After a staff login, the saved preferences are expected to hold this role and the
        // server's own URL, the address the test server was started on.
        assertEquals("物业", sp.getString("role", ""));
        assertEquals(server.url(), sp.getString("url", ""));
    }

    @Test
    public void ownerReachesTheOwnerHome() throws Exception {
        // The owner's Login body is read from the data-owner folder and must be set before
        // openLogin presses log in.
        server.answer("/api/LoginApp/Login", new String(Files.readAllBytes(
                Paths.get("stubs/server/data-owner/api/LoginApp/Login.json")), "UTF-8"));
        LoginActivity login = openLogin("13800000000", "123456");
        follow(login, ProprietorActivity.class);
        assertEquals("业主", new SPUtil(login).getString("role", ""));
        // Only the request log is checked: the owner login is expected to report a device id to
        // the server.
        assertTrue(server.last("/api/ProprietorApp/UpdateLoginDeviceId") != null);
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyCall() {
        openLogin("staff", "");
        // The empty password is refused on the device. The toast appears and no Login request is
        // recorded at all.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/api/LoginApp/Login"));
    }

    @Test
    public void aFailedLoginShowsTheServersMessage() {
        // success is false with a message. The test expects that message in a dialog and no
        // activity started from the login screen.
        server.answer("/api/LoginApp/Login", "{\"success\":false,\"msg\":\"密码错误\",\"data\":null}");
        LoginActivity login = openLogin("staff", "wrong");
        waitFor(() -> AppRun.dialogText().contains("密码错误"));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
