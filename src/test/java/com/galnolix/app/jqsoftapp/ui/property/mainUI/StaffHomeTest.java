/*
 * Runs the staff entry screens under Robolectric against a StubServer: the first-launch agreement
 * dialog and its two pages, the home screen's banner, company name, notice line, tiles and
 * permission checks, the reminder badge and the weather header and detail screen. Each test signs
 * in through setUp, registers answers before building an activity, and reaches the home through
 * staffHome, which waits until the notice and company requests have been sent and a dialog has
 * come and gone. The weather tests arrange location with locate, which they call before building
 * the activity because it sets the permissions, the GPS provider state and the last known fix.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.dialog;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.texts;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.login.LoginActivity;
import com.galnolix.app.jqsoftapp.ui.owner.mainUI.PropertyCompanyInfoActivity;
import com.galnolix.app.jqsoftapp.ui.weather.WeatherActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.galnolix.app.jqsoftapp.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import stubserver.StubServer;

/** The staff side's core screens: agreement pages, staff home and its tiles, personal page, weather. */
@RunWith(RobolectricTestRunner.class)
public class StaffHomeTest {

    /**
     * One weather answer in the nested format the screens read: status ok, a city, a current
     * temperature of 20 with its condition, and one hourly entry at 13:00 with 21; the header is
     * expected to show it as 20℃|晴.
     */
    private static final String WEATHER = "{\"HeWeather5\":[{\"status\":\"ok\",\"basic\":{\"city\":\"兰州\"},"
            + "\"now\":{\"tmp\":\"20\",\"cond\":{\"code\":\"100\",\"txt\":\"晴\"}},\"hourly_forecast\":"
            + "[{\"date\":\"2017-05-08 13:00\",\"tmp\":\"21\",\"cond\":{\"code\":\"101\",\"txt\":\"多云\"}}]}]}";

    /**
     * Created per test in setUp and closed in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private PropertyActivity staffHome() {
        PropertyActivity home = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        // Waits for both home requests and for the latest dialog to exist and no longer show, so
        // the first load is over before a test reads views or taps tiles.
        waitFor(() -> server.last("/api/NoticeApp/GetNoticeNumStr") != null
                && server.last("/api/PropertyApp/GetWYXX") != null && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return home;
    }

    private static void tapTile(Activity home, int position) {
        // Tiles are found by adapter position, which needs the list laid out, as setup() does;
        // otherwise the view holder lookup returns null.
        RecyclerView tiles = home.findViewById(R.id.recycle_fun);
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_fun).performClick();
    }

    @Test
    public void theAgreementDialogLinksToBothPages() {
        // Setting first_open to true makes the login screen show the agreement dialog; agreeing
        // sets it back to false.
        SharedPreferencesUtil.putBoolean(RuntimeEnvironment.getApplication(), "first_open", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View dialog = dialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();

        // getSpans returns the clickable span covering characters 66 to 72, and its onClick opens
        // the privacy page; the span over 73 to 79 opens the agreement page.
        text.getSpans(66, 72, ClickableSpan.class)[0].onClick(content);
        PrivacyPolicyActivity privacy = follow(login, PrivacyPolicyActivity.class);
        assertEquals("隐私政策", text(privacy, R.id.tv_center));
        assertEquals("https://psm.example:1039/index.html",
                shadowOf((WebView) privacy.findViewById(R.id.wv_agreement)).getLastLoadedUrl());

        text.getSpans(73, 79, ClickableSpan.class)[0].onClick(content);
        AgreementActivity agreement = follow(login, AgreementActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_center));
        assertEquals("https://agreement.example:1039/user_agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadedUrl());

        // Read back with a default of true, so a missing write would fail the assertion.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertEquals(false, SharedPreferencesUtil.getBoolean(login, "first_open", true));
    }

    @Test
    public void staffHomeShowsBannersCompanyNoticesAndTiles() {
        // Answers are registered before staffHome, because the home sends these requests while it
        // is being built.
        server.answer("/api/PropertyApp/GetImageList",
                "{\"success\":true,\"data\":[{\"filePath\":\"/Upload/b1.png\",\"url\":\"http://example.org/ad\"}]}");
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[{\"companyName\":\"兰州物业\"}]}");
        server.answer("/api/NoticeApp/GetNoticeNumStr", "{\"success\":true,\"data\":[\"停水通知\",\"停电通知\"]}");
        PropertyActivity home = staffHome();

        // The company request carries proId 1, and the notice request the user's id and type, both
        // 2 in this session.
        assertEquals("1", server.last("/api/PropertyApp/GetWYXX").field("proId"));
        assertEquals("2", server.last("/api/NoticeApp/GetNoticeNumStr").field("userId"));
        assertEquals("2", server.last("/api/NoticeApp/GetNoticeNumStr").field("userType"));
        waitFor(() -> "兰州物业".equals(text(home, R.id.tv_companyName)));
        ViewGroup marquee = home.findViewById(R.id.tv_warm);
        // Two notices make the marquee hold two child views, each starting with a bullet and a
        // space.
        waitFor(() -> marquee.getChildCount() == 2);
        assertEquals("● 停水通知", ((TextView) marquee.getChildAt(0)).getText().toString());

        RecyclerView tiles = home.findViewById(R.id.recycle_fun);
        // Six tiles, the last of them the all-functions tile.
        assertEquals(6, tiles.getAdapter().getItemCount());
        TextView all = tiles.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_fun);
        assertEquals("全部", all.getText().toString());

        ViewGroup banner = home.findViewById(R.id.manager_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // Tapping the banner opens its link through a chooser that wraps a view intent for the
        // banner's url.
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://example.org/ad", view.getDataString());

        home.findViewById(R.id.layout_company).performClick();
        Intent company = started(home);
        assertEquals(PropertyCompanyInfoActivity.class.getName(), company.getComponent().getClassName());
        // The company tile opens the company info screen with actFlag 1.
        assertEquals("1", company.getStringExtra("actFlag"));
    }

    @Test
    public void theAllTileOpensTheFullMenu() {
        PropertyActivity home = staffHome();
        // Position 5 is the all tile, which opens the full menu listing every function.
        tapTile(home, 5);
        MenuManageActivity menu = follow(home, MenuManageActivity.class);
        assertTrue(texts(menu.getWindow().getDecorView()).contains("房屋管理"));
    }

    @Test
    public void withoutAServerTheHomeSendsTheUserBackToLogin() {
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        // Without a stored url the home shows an error dialog whose positive button sends the user
        // to login and clears the stored userId and role.
        sp.remove("url");
        PropertyActivity home = Robolectric.buildActivity(PropertyActivity.class).setup().get();
        waitFor(() -> AppRun.dialogText().contains("服务器有异常，请重新登录"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals("", sp.getString("userId", ""));
        assertEquals("", sp.getString("role", ""));
    }

    @Test
    public void aTileOpensItsScreenOnlyWithPermission() {
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        // Rewrites the stored function list so the handover entry's flag is 0; tile 0 still opens
        // the acceptance screen, while tile 1 shows the no-permission dialog and starts nothing.
        sp.put("function", sp.getString("function", "").replace("\"房屋交接\",\"flag\":1", "\"房屋交接\",\"flag\":0"));
        PropertyActivity home = staffHome();
        tapTile(home, 0);
        assertEquals(RoomCheckActivity.class.getName(), started(home).getComponent().getClassName());
        tapTile(home, 1);
        assertTrue(AppRun.dialogText().contains("您没有此权限!"));
        assertEquals(null, started(home));
    }

    @Test
    public void theNoticeLineShowsASingleNoticeOrNone() {
        // With one notice the single line shows it after a bullet; with none it shows the
        // no-new-messages text. The second staffHome builds a fresh home that gets the new answer.
        server.answer("/api/NoticeApp/GetNoticeNumStr", "{\"success\":true,\"data\":[\"停水通知\"]}");
        TextView line = staffHome().findViewById(R.id.tv_data);
        waitFor(() -> "● 停水通知".equals(line.getText().toString()));
        server.answer("/api/NoticeApp/GetNoticeNumStr", "{\"success\":true,\"data\":[]}");
        TextView none = staffHome().findViewById(R.id.tv_data);
        waitFor(() -> "● 暂无新消息".equals(none.getText().toString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePersonalPageShowsTheNameAndTheReminderBadge() {
        server.answer("/api/RemindApp/GetRemindNum", "{\"success\":true,\"data\":\"3\"}");
        PropertyActivity home = staffHome();
        ((ViewGroup) home.findViewById(R.id.tabTitle)).getChildAt(1).performClick();
        // The second bottom tab opens the personal page, with its title and the session's user
        // name.
        assertEquals("个人中心", text(home, R.id.tv_center));
        assertEquals("staff", text(home, R.id.tv_name));

        View remind = home.findViewById(R.id.layout_remind);
        waitFor(() -> server.last("/api/RemindApp/GetRemindNum") != null);
        assertEquals("2", server.last("/api/RemindApp/GetRemindNum").field("userId"));
        assertEquals("2", server.last("/api/RemindApp/GetRemindNum").field("userType"));
        int red = home.getResources().getColor(R.color.btn_red);
        // A reminder count of 3 paints a red badge near the top right; the pixel 10 in from the
        // right edge and 10 down is compared with btn_red, polled because the count arrives after
        // the request.
        waitFor(() -> {
            Bitmap bitmap = Bitmap.createBitmap(remind.getWidth(), remind.getHeight(), Bitmap.Config.ARGB_8888);
            remind.draw(new Canvas(bitmap));
            return bitmap.getPixel(remind.getWidth() - 10, 10) == red;
        });

        remind.performClick();
        assertEquals(RemindActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /** Grants the location permissions and puts the device in Lanzhou, with GPS on or off. */
    private static void locate(boolean gps) {
        // Both location permissions are granted; the GPS provider is switched on or off, and the
        // last known fix is set either way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(36.06);
        location.setLongitude(103.83);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void weatherShowsInTheHeaderAndInDetail() {
        // The weather request sends latitude and longitude joined by a comma in its city field,
        // and the header joins temperature and condition with a bar.
        locate(true);
        server.answer("/v5/weather", WEATHER);
        PropertyActivity home = staffHome();
        waitFor(() -> "20℃|晴".equals(text(home, R.id.tv_weather)));
        assertEquals("兰州", text(home, R.id.tv_city));
        assertEquals("36.06,103.83", server.last("/v5/weather").field("city"));

        // layout_right opens the detail screen, which repeats city, temperature and condition and
        // lists the hourly entry's time and temperature.
        home.findViewById(R.id.layout_right).performClick();
        WeatherActivity weather = follow(home, WeatherActivity.class);
        waitFor(() -> "20℃".equals(text(weather, R.id.tv_tmp)));
        assertEquals("兰州", text(weather, R.id.tv_city));
        assertEquals("晴", text(weather, R.id.tv_cond));
        String hourly = texts(weather.findViewById(R.id.layout_hourly));
        assertTrue(hourly, hourly.contains("13:00") && hourly.contains("21℃"));
    }

    @Test
    public void theHeaderWeatherFollowsANewLocationAfterTheWeatherScreenWasClosed() {
        locate(true);
        server.answer("/v5/weather", WEATHER);
        PropertyActivity home = staffHome();
        waitFor(() -> "20℃|晴".equals(text(home, R.id.tv_weather)));
        home.findViewById(R.id.layout_right).performClick();
        // The detail screen is built from the intent the home started, so it can be paused,
        // stopped and destroyed explicitly before the location moves, showing the home's own
        // location updates keep working after the detail screen closes.
        ActivityController<WeatherActivity> weather = Robolectric.buildActivity(WeatherActivity.class, started(home)).setup();
        waitFor(() -> "20℃".equals(text(weather.get(), R.id.tv_tmp)));
        weather.get().findViewById(R.id.layout_back).performClick();
        weather.pause().stop().destroy();

        // The new answer differs only in city and temperature (15), so the header turning to 15℃|晴
        // proves a fresh request was sent with the moved coordinates.
        server.answer("/v5/weather", WEATHER.replace("兰州", "西宁").replace("\"20\"", "\"15\""));
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(36.62);
        moved.setLongitude(101.78);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        waitFor(() -> "15℃|晴".equals(text(home, R.id.tv_weather)));
        assertEquals("西宁", text(home, R.id.tv_city));
        assertEquals("36.62,101.78", server.last("/v5/weather").field("city"));
    }

    @Test
    public void weatherNeedsLocationAndAnAnswer() {
        // Without granted permissions the detail screen shows the cannot-locate text.
        WeatherActivity unlocated = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        assertEquals("无法定位", text(unlocated, R.id.tv_city));

        // With GPS off the home shows a dialog asking to turn GPS on; all shown dialogs are
        // searched because others may have opened after it.
        locate(false);
        staffHome();
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> texts(d.getWindow().getDecorView()).contains("打开GPS定位")));

        locate(true);
        // A status other than ok makes the detail screen show the fetch-failed toast.
        server.answer("/v5/weather", "{\"HeWeather5\":[{\"status\":\"unknown city\"}]}");
        Robolectric.buildActivity(WeatherActivity.class).setup();
        AppRun.waitForToast("获取天气失败");
    }

    @Test
    public void weatherAsksWithAPointOnADeviceThatWritesDecimalCommas() {
        // Under a German default locale, locale-sensitive number formatting writes decimals with a
        // comma, so the expected 36.06,103.83 shows the coordinates are formatted with a point
        // regardless; the previous default is restored in finally so later tests keep their
        // locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            locate(true);
            server.answer("/v5/weather", WEATHER);
            WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            waitFor(() -> "20℃".equals(text(weather, R.id.tv_tmp)));
            assertEquals("36.06,103.83", server.last("/v5/weather").field("city"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
