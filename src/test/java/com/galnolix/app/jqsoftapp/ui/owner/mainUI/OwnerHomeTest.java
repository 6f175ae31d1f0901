/*
 * Runs the owner home under Robolectric against a stub server seeded from the stubs/server/data
 * directory, with a session for the role 业主. Each test builds the home through ownerHome, which
 * polls until seven startup requests have been recorded and no showing dialog still contains 加载中,
 * and then checks what was sent, what the screen shows and which activity a tap starts. Tests that
 * need another tab go through tab, which clicks a tab title by position and checks the centre
 * title. Answers meant for the startup requests are queued before ownerHome is called. The server
 * and the preferences wrapper are rebuilt before every test and the server is closed after it.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.texts;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.Manifest;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.MerchantRegesiterActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.fragment.MerchantFragment;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.activity.UserRoomQueryActivity;
import com.galnolix.app.jqsoftapp.ui.owner.AoMa.component.MyMessageReceiver;
import com.galnolix.app.jqsoftapp.ui.owner.fragment.WarmPromptActivity;
import com.galnolix.app.jqsoftapp.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.HashMap;
import java.util.stream.Stream;

import stubserver.StubServer;

/** The owner side's core screens: the owner home, the store tab, the personal page and bank signing. */
@RunWith(RobolectricTestRunner.class)
public class OwnerHomeTest {

    /**
     * Stub backend for the test: answer queues a response for a path, and last returns the latest
     * request for a path or null while none has arrived, which is what the waits poll on.
     */
    private StubServer server;
    /**
     * Preferences wrapper over the application context, used both to read what the app stored
     * (roomName) and to seed values (proId, AoMaIsLogin) before a home is built.
     */
    private SPUtil sp;

    @Before
    public void setUp() throws Exception {
        // The session is set up against this server before any activity exists, so the home's
        // first requests already carry its ids (customerId, userType and projectId of "1", and the
        // phone 13800000000).
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "业主");
        sp = new SPUtil(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when an assertion failed, so each test starts with a server of its own.
        server.close();
    }

    /** The owner home as LoginActivity opens it, once its first answers are in. */
    private ProprietorActivity ownerHome() {
        // isFirst goes in as the string "0", not as a number.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProprietorActivity.class).putExtra("isFirst", "0");
        // setup takes the activity through create, start and resume, so the startup requests are
        // already under way when the polling starts.
        ProprietorActivity home = Robolectric.buildActivity(ProprietorActivity.class, intent).setup().get();
        // Both halves must hold: every one of the seven paths has a recorded request, and no
        // showing dialog contains 加载中, so assertions never read views that the first answers have
        // not yet filled.
        waitFor(() -> Stream.of("NewsApp/GetDerateAll", "Android/ConfigQuery", "PropertyApp/GetWYXX",
                "CustomerApp/GetCustomerInfo", "CustomerApp/GetCustomerGsBackSignedDate", "NoticeApp/GetNoticeNumStr",
                "AdvertisingApp/GetAdvertisingImgListForIndex").allMatch(path -> server.last("/api/" + path) != null)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("加载中")));
        return home;
    }

    /**
     * position is the child index in tabTitle; the tests use 1 for 商城, 2 for 我的 and 3 for 商户联盟,
     * and a wrong index fails on the title check here rather than later.
     */
    private static ProprietorActivity tab(ProprietorActivity home, int position, String title) {
        ((ViewGroup) home.findViewById(R.id.tabTitle)).getChildAt(position).performClick();
        assertEquals(title, text(home, R.id.tv_center));
        return home;
    }

    /**
     * Only the class name of the intent that started returns is compared; extras are checked by
     * the callers where they matter.
     */
    private static void assertStarted(Activity activity, Class<?> type) {
        assertEquals(type.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void ownerHomeShowsCompanyNoticesNewsAndAdsAndOpensItsTiles() {
        // Queued before ownerHome so that the startup requests receive these answers instead of
        // the ones from the data directory.
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[{\"companyName\":\"兰州物业服务公司\"}]}");
        server.answer("/api/NoticeApp/GetNoticeNumStr", "{\"success\":true,\"data\":[\"停水通知\",\"停电通知\"]}");
        server.answer("/api/NewsApp/GetDerateAll", "{\"success\":true,\"data\":{\"list\":[{\"id\":7,\"title\":\"社区义诊\"}]}}");
        server.answer("/api/AdvertisingApp/GetAdvertisingImgListForIndex",
                "{\"success\":true,\"data\":[{\"imgName\":\"a.png\",\"externalLinks\":\"http://example.org/ad\"}]}");
        ProprietorActivity home = ownerHome();

        assertEquals("1", server.last("/api/CustomerApp/GetCustomerInfo").field("customerId"));
        assertEquals("1", server.last("/api/NoticeApp/GetNoticeNumStr").field("userType"));
        assertEquals("1", server.last("/api/AdvertisingApp/GetAdvertisingImgListForIndex").field("projectId"));
        assertEquals("1", server.last("/api/PropertyApp/GetWYXX").field("appVersionType"));
        assertEquals("13800000000", server.last("/api/Android/ConfigQuery").field("user_phone"));
        // roomName is read from preferences, not from a view, so the wait passes only once the
        // customer answer has been stored.
        waitFor(() -> "张三".equals(sp.getString("roomName", "")));
        // The card expects 兰州物业 while the answered companyName was 兰州物业服务公司, so the card shows a
        // shortened form of the full name.
        waitFor(() -> "兰州物业".equals(text(home, R.id.tv_companyName)));
        // tv_warm gets one child per notice string: the two answered notices give a child count of
        // 2.
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.tv_warm)).getChildCount() == 2);

        ViewGroup ads = home.findViewById(R.id.banner_advertising);
        // The banner is only made visible once the ad list has arrived, so its children are not
        // touched before then.
        waitFor(() -> ads.getVisibility() == View.VISIBLE);
        ((ViewGroup) ads.getChildAt(0)).getChildAt(0).performClick();
        Intent ad = started(home);
        assertEquals(AdvertisingDetailsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://example.org/ad", ad.getStringExtra("actFlag"));

        RecyclerView news = home.findViewById(R.id.recycle_news);
        // A holder for position 0 exists only once the list has its adapter and has laid out,
        // hence the two conditions.
        waitFor(() -> news.getAdapter() != null && news.findViewHolderForAdapterPosition(0) != null);
        View item = news.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(item).contains("社区义诊"));
        item.findViewById(R.id.card_view).performClick();
        // The news id 7 travels as the string "7" in the same actFlag extra that carries the ad's
        // link.
        assertEquals("7", started(home).getStringExtra("actFlag"));

        home.findViewById(R.id.layout_bx).performClick();
        assertStarted(home, RepairApplyActivity.class);
        // 全部 acts once the intercom's address has come
        waitFor(() -> home.findViewById(R.id.layout_all).hasOnClickListeners());
        home.findViewById(R.id.layout_all).performClick();
        Intent all = started(home);
        assertEquals(OtherActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("127.0.0.1", all.getStringExtra("intentIp"));
    }

    @Test
    public void pushNotificationsRefreshTheNoticesAndOpenTheMessages() {
        ProprietorActivity home = ownerHome();
        // Changed after the home has loaded, so only the refresh that the notification sets off
        // can bring this single notice onto the screen.
        server.answer("/api/NoticeApp/GetNoticeNumStr", "{\"success\":true,\"data\":[\"停水通知\"]}");
        // The receiver's callbacks are called directly, with the home as context and an empty
        // extras map.
        new MyMessageReceiver().onNotification(home, "m1", "停水通知", new HashMap<>());
        // The notice line reads as a bullet, two spaces and then the title.
        waitFor(() -> "●  停水通知".equals(text(home, R.id.tv_data)));
        new MyMessageReceiver().onNotificationOpened(home, "通知", "停水通知", "{}");
        assertStarted(home, WarmPromptActivity.class);
    }

    @Test
    public void theCompanyCardOpensTheProfileOrAChoiceOfCompanies() {
        ProprietorActivity home = ownerHome();
        home.findViewById(R.id.layout_company_info).performClick();
        assertStarted(home, CompanyContentActiviyt.class);

        // Stored before the second home is built: two comma-separated ids turn the company card
        // into a chooser.
        sp.put("proId", "1,2");
        server.answer("/api/PropertyApp/GetWYXX",
                "{\"success\":true,\"data\":[{\"companyName\":\"甲物业\"},{\"companyName\":\"乙物业\"}]}");
        // A second home is built in the same test; only the dialog it opens matters from here on.
        ProprietorActivity two = ownerHome();
        two.findViewById(R.id.layout_company_info).performClick();
        // The tap sends GetWYXX with the whole proId list, and the chooser must be the latest
        // dialog before its list is read.
        waitFor(() -> "1,2".equals(server.last("/api/PropertyApp/GetWYXX").field("proId"))
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycle_company) != null);
        RecyclerView companies = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_company);
        // Two companyName entries in the answer give two rows.
        assertEquals(2, companies.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCompanyListLeavesTheCompanyCardAsItIs() {
        // With an empty data array the card keeps the text 物业公司 it had before any answer.
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[]}");
        ProprietorActivity home = ownerHome();
        assertEquals("物业公司", text(home, R.id.tv_companyName));
    }

    @Test
    public void withNotificationsOffTheHomeAsksToAllowThem() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Switched off before the home is built, since the permission check happens while the home
        // starts.
        shadowOf(manager).setNotificationsEnabled(false);
        ProprietorActivity home = ownerHome();
        // Several dialogs may have been shown, so the one asking for the permission is found by
        // its text; get throws if it never appeared.
        Dialog ask = ShadowDialog.getShownDialogs().stream()
                .filter(d -> texts(d.getWindow().getDecorView()).contains("检测到您没有打开通知权限")).findFirst().get();
        ask.findViewById(R.id.submit).performClick();
        // Confirming opens the system settings page with the app's details.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started(home).getAction());
    }

    @Test
    public void theStoreTabLoadsTheStoreAndKeepsOtherSchemesAndOriginsOut() {
        ProprietorActivity home = tab(ownerHome(), 1, "商城");
        WebView store = home.findViewById(R.id.wv_content);
        assertEquals("https://store.example", shadowOf(store).getLastLoadedUrl());

        // A non-http scheme is claimed by returning true and nothing is loaded, so the last loaded
        // URL stays the store's home.
        assertTrue(shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, "weixin://pay"));
        assertEquals("https://store.example", shadowOf(store).getLastLoadedUrl());
        // A link on the store's own host is loaded into the same WebView.
        shadowOf(store).getWebViewClient().shouldOverrideUrlLoading(store, "https://store.example/item/1");
        assertEquals("https://store.example/item/1", shadowOf(store).getLastLoadedUrl());

        // One slot per prompt, so each callback's allow value can be checked after both prompts
        // ran.
        boolean[] allowed = new boolean[2];
        shadowOf(store).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://STORE.example:8443",
                (origin, allow, retain) -> allowed[0] = allow);
        shadowOf(store).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example",
                (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);
    }

    @Test
    public void thePersonalPageShowsNameSigningIntercomAndReminders() {
        // Stored before the home is built; with it the intercom entry on the personal page is
        // visible.
        sp.put("AoMaIsLogin", true);
        // An answer carrying a cifSeq marks the owner as signed, shown as 已签约.
        server.answer("/api/CustomerApp/GetCustomerGsBackSignedDate", "{\"success\":true,\"data\":{\"cifSeq\":\"C1\"}}");
        ProprietorActivity home = tab(ownerHome(), 2, "我的");
        waitFor(() -> "张三".equals(text(home, R.id.tv_person_name)));
        waitFor(() -> "已签约".equals(text(home, R.id.tv_gsbank)));
        // The reminder count is fetched with userType 1 once the personal tab is open.
        waitFor(() -> server.last("/api/RemindApp/GetRemindNum") != null);
        assertEquals("1", server.last("/api/RemindApp/GetRemindNum").field("userType"));

        View intercom = home.findViewById(R.id.layout_RoomAnswer);
        assertEquals(View.VISIBLE, intercom.getVisibility());
        intercom.performClick();
        assertStarted(home, UserRoomQueryActivity.class);
        home.findViewById(R.id.layout_room).performClick();
        assertStarted(home, RoomInfoActivity.class);

        // For an owner who is already signed, the bank entry leads straight to the toast 银行支付服务不可用
        // instead of the signing offer.
        home.findViewById(R.id.layoutGsBank).performClick();
        AppRun.waitForToast("银行支付服务不可用");
    }

    @Test
    public void thePersonalPageShowsTheNameOfAnOwnerWithoutRooms() {
        // A customer answer with an empty chList: the owner has no room, yet the name must still
        // reach the personal page.
        server.answer("/api/CustomerApp/GetCustomerInfo", "{\"success\":true,\"data\":{\"custormerName\":\"张三\",\"chList\":[]}}");
        ProprietorActivity home = tab(ownerHome(), 2, "我的");
        waitFor(() -> "张三".equals(text(home, R.id.tv_person_name)));
    }

    @Test
    public void anUnsignedOwnerIsOfferedSigningAndTheBanksAnswerIsStored() {
        // success false with null data counts as not signed, shown as 未签约.
        server.answer("/api/CustomerApp/GetCustomerGsBackSignedDate", "{\"success\":false,\"data\":null}");
        ProprietorActivity home = tab(ownerHome(), 2, "我的");
        TextView state = home.findViewById(R.id.tv_gsbank);
        assertEquals("未签约", state.getText().toString());
        // Without AoMaIsLogin stored, the intercom entry stays GONE.
        assertEquals(View.GONE, home.findViewById(R.id.layout_RoomAnswer).getVisibility());

        home.findViewById(R.id.layoutGsBank).performClick();
        waitFor(() -> AppRun.dialogText().contains("签约甘肃银行电子账户后即可在线缴纳物业费用"));
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The outcome depends on the local hour: from 8 up to but not including 19 the toast
        // appears, otherwise the 开户提示 dialog; for example hour 18 takes the first branch and hour
        // 19 the second.
        int hour = LocalTime.now().getHour();
        if (hour >= 8 && hour < 19) {
            AppRun.waitForToast("银行支付服务不可用");
        } else {
            assertTrue(AppRun.dialogText().contains("甘肃银行开户提示"));
        }

        String action = "com.yitong.gsbank.action.open_send_msg";
        // only a sender holding the app's own permission is heard
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(receiver ->
                receiver.intentFilter.hasAction(action) && Manifest.permission.GSBANK.equals(receiver.broadcastPermission)));
        // This first result has a code but no cifSeq, and the signed-date answer still says
        // unsigned; the count check below shows that it sends no signing request.
        home.sendBroadcast(new Intent(action).putExtra("params", "{\"code\":\"A1\"}"));
        server.answer("/api/CustomerApp/GetCustomerGsBackSignedDate", "{\"success\":true,\"data\":{\"cifSeq\":\"C1\"}}");
        // With both code and cifSeq the app posts GsBackCustomerSigned with agreementCode A1,
        // cifSeq C1 and the session's customerId 1.
        home.sendBroadcast(new Intent(action).putExtra("params", "{\"code\":\"A1\",\"cifSeq\":\"C1\"}"));
        waitFor(() -> server.last("/api/CustomerApp/GsBackCustomerSigned") != null
                && AppRun.dialogText().contains("天庆宝签约成功"));
        assertEquals("A1", server.last("/api/CustomerApp/GsBackCustomerSigned").field("agreementCode"));
        assertEquals("C1", server.last("/api/CustomerApp/GsBackCustomerSigned").field("cifSeq"));
        assertEquals("1", server.last("/api/CustomerApp/GsBackCustomerSigned").field("customerId"));
        // Exactly one signing request over the two broadcasts.
        assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("GsBackCustomerSigned")).count());
        // button1 is the positive button of the success dialog; after it the status reads 已签约,
        // because the signed-date answer now carries a cifSeq.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> "已签约".equals(state.getText().toString()));
    }

    @Test
    public void theMerchantTabOpensRegistrationForAUserWithNoMembership() {
        // null membership data means the user is no merchant member, so the tab offers
        // registration.
        server.answer("/api/MerchantApp/GetMemberInfo", "{\"success\":true,\"data\":null}");
        ProprietorActivity home = tab(ownerHome(), 3, "商户联盟");
        // Tab title 3 also moves the ViewPager to page 3.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.ViewPager)).getCurrentItem());
        // GetMemberInfo is sent with the session's userId 1.
        assertEquals("1", AppRun.sent(server, "/api/MerchantApp/GetMemberInfo", "userId"));
        AppRun.settle();
        AppRun.tab(home, MerchantFragment.class).findViewById(R.id.layout_regesiter).performClick();
        assertStarted(home, MerchantRegesiterActivity.class);
    }
}
