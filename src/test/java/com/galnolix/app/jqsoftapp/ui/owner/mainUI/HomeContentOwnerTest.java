/*
 * Exercises the owner home page's screens under Robolectric, each against a stub server seeded
 * with the shared data and an owner session. It covers the property profile and hotline with their
 * call permission handling, special services, news, ads and a rental listing. It also covers the
 * merchant alliance flows: membership state, registration, renewal, publishing, release quota and
 * history. Each test sets canned answers for the paths a screen calls before jumping to it, then
 * checks the rendered views and the fields of the last request on each path. Calls are checked
 * through the intent left behind, and dialogs and toasts through the shared helpers.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.count;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.jump;
import static com.galnolix.app.jqsoftapp.AppRun.pickPhoto;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.tapInDialog;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseDetailsActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.InformationReleaseListActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.MemberFeePayActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.MerchantRegesiterActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.ReleaseFeePayActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.RenewMemberActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.activity.VipInfoActivity;
import com.galnolix.app.jqsoftapp.ui.merchant.fragment.MerchantFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import stubserver.StubServer;

/**
 * The owner's home content: the company profile, hotline, special services, news, ads, a
 * rental listing and the merchant alliance (membership, renewal, publishing, quota, history).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContentOwnerTest {

    /**
     * An active member with merchant id 4; replacing its state string gives the unpaid member, and
     * id 4 is expected back in every later merchant request.
     */
    private static final String MEMBER = "{\"success\":true,\"data\":{\"merchantId\":4,\"merchantName\":\"好邻居超市\","
            + "\"memberEndDate\":\"2024-10-15\",\"state\":\"激活\"}}";
    /**
     * The single room, id 3, that room spinners list and select by default, so room fields sent to
     * the server read 3.
     */
    private static final String ROOMS = "{\"success\":true,\"data\":[{\"id\":3,\"name\":\"1-101\"}]}";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "业主");
        // Every test gets the room list, since several merchant screens fill a room spinner from
        // it.
        server.answer("/api/RoomApp/GetEasyRoomList", ROOMS);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Grants the call permission to the app so tapping a number places the call directly instead
     * of asking first.
     */
    private static void grantCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * Asserts the next started intent is a direct call whose data is the tel: URI of the given
     * number.
     */
    private static void assertCalls(Activity activity, String number) {
        Intent call = AppRun.started(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** Waits until a spinner filled from the server reports its first entry as chosen. */
    private static void chosen(Activity activity, int... spinners) {
        // Each spinner is filled from a server answer after the screen starts, so the wait holds
        // until it has an adapter and its first entry is selected; only then do submitted fields
        // carry the expected ids.
        for (int id : spinners) {
            Spinner spinner = activity.findViewById(id);
            waitFor(() -> spinner.getAdapter() != null && spinner.getSelectedItemPosition() == 0);
        }
        waitFor(() -> true);
    }

    /** Chooses WeChat in the payment sheet. */
    private static void payByWeChat(Activity activity, int button) {
        // The pay button opens a sheet of methods and the WeChat row is tapped inside that dialog,
        // so the method sent reads as WeChat.
        click(activity, button);
        tapInDialog(R.id.layout_wx);
    }

    @Test
    public void theCompanyProfileShowsTheCompanyLikesAndCalls() {
        // The profile answer starts with zero likes and sets the complaint number that is called
        // below.
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[{\"companyName\":\"兰州物业\","
                + "\"prjectName\":\"阳光小区\",\"complainPhone\":\"0931-3000\",\"dz\":0}]}");
        grantCalls();
        CompanyContentActiviyt profile = jump(CompanyContentActiviyt.class, "1");
        waitFor(() -> "兰州物业".equals(text(profile, R.id.tv_center)));
        assertEquals("阳光小区", text(profile, R.id.tv_polt));
        assertEquals("1", server.last("/api/PropertyApp/GetWYXX").field("proId"));
        assertEquals("1", server.last("/api/PropertyApp/GetWYXX").field("appVersionType"));
        // The like count goes from the answered 0 to 1 on screen at once, while the like request
        // is awaited only afterwards.
        click(profile, R.id.iv_dz);
        assertEquals("1", text(profile, R.id.tv_praise));
        waitFor(() -> server.last("/api/PropertyApp/Like") != null);
        assertEquals("1", server.last("/api/PropertyApp/Like").field("userId"));
        click(profile, R.id.iv_phone_ts);
        assertCalls(profile, "0931-3000");
    }

    @Test
    public void withoutTheCallPermissionTheProfileAsksAndARefusalIsToldSo() {
        // No permission is granted here, so tapping the contact number must first ask for it.
        CompanyContentActiviyt profile = jump(CompanyContentActiviyt.class, "1");
        click(profile, R.id.iv_phone_contact);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(profile).getNextStartedActivity().getAction());
        // The denial is fed straight into the result callback; the screen must answer with a toast
        // and place no call.
        profile.onRequestPermissionsResult(CompanyContentActiviyt.REQUEST_CALL_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请允许拨号权限后再试", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.started(profile));
    }

    @Test
    public void aCallPermissionGrantedOnRequestCallsTheTappedNumber() {
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[{\"companyName\":\"兰州物业\","
                + "\"complainPhone\":\"0931-3000\"}]}");
        CompanyContentActiviyt profile = jump(CompanyContentActiviyt.class, "1");
        waitFor(() -> "兰州物业".equals(text(profile, R.id.tv_center)));
        // The tap before the grant asks for permission; granting in the callback then calls the
        // number that was tapped, so the screen has to keep it across the request.
        click(profile, R.id.iv_phone_ts);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(profile).getNextStartedActivity().getAction());
        grantCalls();
        profile.onRequestPermissionsResult(CompanyContentActiviyt.REQUEST_CALL_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertCalls(profile, "0931-3000");
    }

    @Test
    public void theHotlineListsTheCompanysNumbersAndCallsOnlySetOnes() {
        // Only the main phone is set; the business line is absent from the answer.
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[{\"companyName\":\"兰州物业\","
                + "\"prjectName\":\"阳光小区\",\"phone\":\"0931-1000\"}]}");
        grantCalls();
        ServicePhoneActivity hotline = jump(ServicePhoneActivity.class, "1");
        View item = row(hotline, R.id.recycle_service);
        assertEquals("1", server.last("/api/PropertyApp/GetWYXX").field("proId"));
        // The row title joins the company and project names around a dot.
        assertEquals("兰州物业●阳光小区服务热线", text(item, R.id.tv_companyName));
        // An unset business line shows a placeholder and tapping it starts nothing, while the set
        // main line calls.
        assertEquals("暂未设置商务合作电话", text(item, R.id.tv_phone_sw));
        item.findViewById(R.id.layout_phone_sw).performClick();
        assertNull(AppRun.started(hotline));
        item.findViewById(R.id.layout_phone_contact).performClick();
        assertCalls(hotline, "0931-1000");
    }

    @Test
    public void withoutTheCallPermissionTheHotlinePlacesNoCall() {
        server.answer("/api/PropertyApp/GetWYXX", "{\"success\":true,\"data\":[{\"companyName\":\"兰州物业\","
                + "\"prjectName\":\"阳光小区\",\"phone\":\"0931-1000\"}]}");
        // Without grantCalls the permission is missing, and tapping the number starts no call
        // intent.
        ServicePhoneActivity hotline = jump(ServicePhoneActivity.class, "1");
        row(hotline, R.id.recycle_service).findViewById(R.id.layout_phone_contact).performClick();
        assertNull(AppRun.started(hotline));
    }

    @Test
    public void specialServicesAreTabbedByTypeAndCalled() {
        // Two word-book entries become two tabs, and the services list is then requested per type.
        server.answer("/api/CustomerApp/GetWordBook", "{\"success\":true,\"data\":[{\"name\":\"家政\"},{\"name\":\"维修\"}]}");
        server.answer("/api/SpecialServiceApp/GetSpecialService", "{\"success\":true,\"data\":[{\"name\":\"张师傅家政\","
                + "\"stringPhone\":\"13911112222\",\"textType\":\"家政\"}]}");
        grantCalls();
        EngagedServiceActivity services = jump(EngagedServiceActivity.class, "1");
        TabLayout tabs = services.findViewById(R.id.sliding_tabs);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("家政", tabs.getTabAt(0).getText().toString());
        assertEquals("特约服务类型", server.last("/api/CustomerApp/GetWordBook").field("type"));
        View item = row(services, R.id.recycle_enagade);
        assertEquals("张师傅家政", text(item, R.id.tv_name));
        // Some request for the first tab's services must carry that type and the project id; all
        // requests are searched since several may be sent.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/api/SpecialServiceApp/GetSpecialService")
                && "家政".equals(r.field("type")) && "1".equals(r.field("projectId"))));
        item.findViewById(R.id.layout_stringPhone).performClick();
        assertCalls(services, "13911112222");
    }

    @Test
    public void newsListsTheHeadlinesAndOpensOne() {
        server.answer("/api/NewsApp/GetDerateAll", "{\"success\":true,\"data\":{\"list\":[{\"id\":7,\"title\":\"社区义诊\"}]}}");
        server.answer("/api/NewsApp/ReadOneById", "{\"success\":true,\"data\":{\"title\":\"社区义诊\","
                + "\"contents\":\"<p>周六上午</p>\",\"opMasterName\":\"物业办\"}}");
        NewsActivity news = jump(NewsActivity.class, null);
        View item = row(news, R.id.recycle_news);
        assertEquals("社区义诊", text(item, R.id.tv_lable));
        // The first page is asked for from offset 0 in pages of six.
        assertEquals("0", server.last("/api/NewsApp/GetDerateAll").field("start"));
        assertEquals("6", server.last("/api/NewsApp/GetDerateAll").field("limit"));
        ViewGroup banner = news.findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        NewsDetailsActivity details = follow(news, NewsDetailsActivity.class);
        waitFor(() -> "物业办".equals(text(details, R.id.tv_publish_user)));
        assertEquals("7", server.last("/api/NewsApp/ReadOneById").field("id"));
        assertEquals("社区义诊", text(details, R.id.tv_publish_title));

        // A refused list answer shows the server's own msg in a dialog.
        server.answer("/api/NewsApp/GetDerateAll", "{\"success\":false,\"msg\":\"暂无头条\"}");
        jump(NewsActivity.class, null);
        dialogWith("暂无头条");
    }

    @Test
    public void adsAreListedAndOpenTheirPage() {
        server.answer("/api/AdvertisingApp/GetAdvertisingList", "{\"success\":true,\"data\":[{\"imgName\":\"a.png\","
                + "\"explain\":\"开业优惠\",\"externalLinks\":\"http://example.org/ad\"}]}");
        AdvertisingAllActivity ads = jump(AdvertisingAllActivity.class, "1");
        View item = row(ads, R.id.recycle_adver);
        assertEquals("开业优惠", text(item, R.id.tv_lable));
        // The ad request sends the project id, the project type and offset 0.
        StubServer.Received sent = server.last("/api/AdvertisingApp/GetAdvertisingList");
        assertEquals("1", sent.field("projectId"));
        assertEquals("1", sent.field("projectType"));
        assertEquals("0", sent.field("start"));
        // Tapping an ad opens a page whose web view loads the ad's external link.
        item.findViewById(R.id.card_view).performClick();
        AdvertisingDetailsActivity page = follow(ads, AdvertisingDetailsActivity.class);
        assertEquals("http://example.org/ad", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // An empty list yields a single placeholder row and hides the banner.
        server.answer("/api/AdvertisingApp/GetAdvertisingList", "{\"success\":true,\"data\":[]}");
        AdvertisingAllActivity none = jump(AdvertisingAllActivity.class, "1");
        View empty = row(none, R.id.recycle_adver);
        assertEquals("暂无数据", text(empty, R.id.tv_empty_text));
        assertEquals(View.GONE, none.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void theRentalListingShowsItsPictures() {
        // The listing needs no server answer; tapping the first banner picture toasts its
        // position, 0.
        HireDetailActivity hire = jump(HireDetailActivity.class, null);
        assertEquals("房屋租赁详情", text(hire, R.id.tv_center));
        ViewGroup banner = hire.findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("你点击了：0", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The merchant alliance entries, hosted as a page on its own, with the
     * renewal entry tapped until the member state has come and it acts.
     */
    private static MerchantFragment merchant(String member, StubServer server) {
        // The member state is answered before the host opens, since the fragment fetches it once
        // added.
        server.answer("/api/MerchantApp/GetMemberInfo", member);
        HireDetailActivity host = jump(HireDetailActivity.class, null);
        MerchantFragment fragment = new MerchantFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the taps below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Remembering the latest dialog lets the loop tell a new one from any left by earlier
        // calls.
        Dialog before = ShadowDialog.getLatestDialog();
        // The renewal entry does nothing until the member state arrives, so it is tapped on every
        // check until it either queues a screen for an active member or shows a new dialog
        // otherwise.
        waitFor(() -> {
            fragment.getView().findViewById(R.id.layout_vip_xf).performClick();
            return shadowOf(host).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != before;
        });
        return fragment;
    }

    /**
     * Taps a view in the fragment and returns the intent it started, or null when none was.
     */
    private static Intent tap(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        return AppRun.started(fragment.getActivity());
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theMerchantEntriesFollowTheMembershipState() {
        MerchantFragment active = merchant(MEMBER, server);
        // The renewal screen queued by the loop in merchant is the first started intent.
        assertEquals(RenewMemberActivity.class.getName(), started(AppRun.started(active.getActivity())));
        assertEquals(InformationReleaseActivity.class.getName(), started(tap(active, R.id.layout_vip_fb)));
        assertEquals(InformationReleaseListActivity.class.getName(), started(tap(active, R.id.layout_info_history)));
        // A registered member's register entry starts nothing and toasts instead.
        assertNull(tap(active, R.id.layout_regesiter));
        assertEquals("已注册会员", ShadowToast.getTextOfLatestToast());

        // An unpaid member is warned in a dialog and cannot open publishing.
        MerchantFragment unpaid = merchant(MEMBER.replace("激活", "待缴费"), server);
        assertTrue(dialogText().contains("会员还未激活，请缴费！"));
        assertNull(tap(unpaid, R.id.layout_vip_fb));

        // With no member, both the dialog's submit and the register entry lead to registration.
        MerchantFragment none = merchant("{\"success\":true,\"data\":null}", server);
        assertTrue(dialogText().contains("还未注册会员！"));
        tapInDialog(R.id.submit);
        assertEquals(MerchantRegesiterActivity.class.getName(), started(AppRun.started(none.getActivity())));
        assertEquals(MerchantRegesiterActivity.class.getName(), started(tap(none, R.id.layout_regesiter)));
    }

    @Test
    public void aMerchantRegistersAndPaysTheMemberFee() {
        server.answer("/api/MerchantApp/GetOperateType", "{\"success\":true,\"data\":[{\"name\":\"餐饮\",\"value\":2}]}");
        server.answer("/api/MerchantApp/GetmemberType", "{\"success\":true,\"data\":[{\"id\":5,\"memberType\":\"金卡\"}]}");
        server.answer("/api/MerchantApp/MemberRegister", "{\"success\":true,\"data\":{\"merchantId\":4,"
                + "\"receivableId\":8,\"merchantName\":\"好邻居超市\",\"memberFee\":300}}");
        server.answer("/api/MerchantApp/MemberFeePay", "{\"success\":true,\"data\":\"缴费成功\"}");
        MerchantRegesiterActivity register = jump(MerchantRegesiterActivity.class, null);
        // All three spinners must settle before submitting, so the sent ids are room 3, operate
        // type 2 and member type 5.
        chosen(register, R.id.sp_roomId, R.id.sp_OperateType, R.id.sp_memberTypeId);
        fill(register);
        click(register, R.id.btn_vip_regesiter);
        dialogWith("会员注册成功，请为会员费充值");
        // The request carries the session user id, the typed name and 12-month term, and the
        // values behind each spinner's first entry.
        StubServer.Received sent = server.last("/api/MerchantApp/MemberRegister");
        assertEquals("1", sent.field("userId"));
        assertEquals("好邻居超市", sent.field("merchantName"));
        assertEquals("3", sent.field("roomId"));
        assertEquals("2", sent.field("wordBook_OperateType"));
        assertEquals("5", sent.field("memberTypeId"));
        assertEquals("12", sent.field("memberMonth"));
        tapInDialog(R.id.submit);

        // Confirming the dialog opens fee payment with the returned fee of 300 shown as 300.0.
        MemberFeePayActivity pay = follow(register, MemberFeePayActivity.class);
        assertEquals("300.0", text(pay, R.id.tv_paidFee));
        chosen(pay, R.id.sp_roomId);
        payByWeChat(pay, R.id.btn_vip_pay);
        dialogWith("缴费成功");
        // Payment sends the merchant and receivable ids from the registration answer, the room,
        // the fee and WeChat as the method.
        sent = server.last("/api/MerchantApp/MemberFeePay");
        assertEquals("4", sent.field("merchantId"));
        assertEquals("8", sent.field("receivableId"));
        assertEquals("3", sent.field("roomId"));
        assertEquals("300.0", sent.field("paidFee"));
        assertEquals("微信支付", sent.field("payType"));
    }

    @Test
    public void aRefusedRegistrationIsToldSo() {
        server.answer("/api/MerchantApp/GetOperateType", "{\"success\":true,\"data\":[{\"name\":\"餐饮\",\"value\":2}]}");
        server.answer("/api/MerchantApp/GetmemberType", "{\"success\":true,\"data\":[{\"id\":5,\"memberType\":\"金卡\"}]}");
        // A refusal shows the generic failure dialog even though data is present.
        server.answer("/api/MerchantApp/MemberRegister", "{\"success\":false,\"data\":{\"merchantId\":4}}");
        MerchantRegesiterActivity register = jump(MerchantRegesiterActivity.class, null);
        chosen(register, R.id.sp_roomId, R.id.sp_OperateType, R.id.sp_memberTypeId);
        fill(register);
        click(register, R.id.btn_vip_regesiter);
        dialogWith("操作失败，请稍后重试");
    }

    /**
     * Types every text field the registration form checks, with a 12-month term.
     */
    private static void fill(MerchantRegesiterActivity register) {
        type(register, R.id.et_customerName, "张三");
        type(register, R.id.et_merchantName, "好邻居超市");
        type(register, R.id.et_customerPhone, "13800000000");
        type(register, R.id.et_legalMerchant, "张三");
        type(register, R.id.et_memberMonth, "12");
        type(register, R.id.et_merchantBrief, "便利店");
        type(register, R.id.et_merchantPhone, "0931-5000");
    }

    @Test
    public void registrationNeedsItsFieldsAndAMemberTypeSetUp() {
        // No operate types and a refused member-type query: the screen toasts at load that
        // registration is unavailable.
        server.answer("/api/MerchantApp/GetOperateType", "{\"success\":true,\"data\":[]}");
        server.answer("/api/MerchantApp/GetmemberType", "{\"success\":false,\"msg\":\"未设置会员类型\"}");
        MerchantRegesiterActivity register = jump(MerchantRegesiterActivity.class, null);
        waitForToast("未设置会员类型,暂时不能注册！");
        // An empty form is stopped at its first check, the customer name.
        click(register, R.id.btn_vip_regesiter);
        waitForToast("请输入业主名称");
        fill(register);
        // A filled form is still stopped by the missing member type, and no registration request
        // is sent.
        click(register, R.id.btn_vip_regesiter);
        waitForToast("系统未设置商户会员类型");
        assertNull(server.last("/api/MerchantApp/MemberRegister"));
    }

    @Test
    public void aMemberRenewsFromTheEndOfTheTermAndIsSentToPay() {
        server.answer("/api/MerchantApp/GetMemberInfo", MEMBER);
        server.answer("/api/MerchantApp/RenewMember", "{\"success\":true,\"data\":{\"merchantId\":4,\"memberFee\":50}}");
        RenewMemberActivity renew = jump(RenewMemberActivity.class, null);
        // The renewal starts from the member's current end date, which must load before anything
        // is typed.
        waitFor(() -> "2024-10-15".equals(text(renew, R.id.tv_time_start)));
        // Renewing without a term is refused with a toast.
        click(renew, R.id.btn_vip_Renew);
        waitForToast("请输入续费周期");
        // Typing 2 sets the end to two months after the start, less one day, and both dates go out
        // as the renewal range.
        type(renew, R.id.et_renewMonth, "2");
        assertEquals("2024-12-14", text(renew, R.id.tv_time_end));
        click(renew, R.id.btn_vip_Renew);
        dialogWith("会员续费成功，请为会员费充值");
        StubServer.Received sent = server.last("/api/MerchantApp/RenewMember");
        assertEquals("4", sent.field("merchantId"));
        assertEquals("2", sent.field("renewMonth"));
        assertEquals("2024-10-15", sent.field("renewStartDate"));
        assertEquals("2024-12-14", sent.field("renewEndDate"));
        // Confirming opens fee payment with the returned 50 shown as 50.0.
        tapInDialog(R.id.submit);
        assertEquals("50.0", text(follow(renew, MemberFeePayActivity.class), R.id.tv_paidFee));
    }

    @Test
    public void aMemberPublishesInformationWithAPhoto() throws Exception {
        server.answer("/api/MerchantApp/GetMemberInfo", MEMBER);
        server.answer("/api/MerchantApp/InformationRelease", "{\"success\":false,\"msg\":\"额度不足\"}");
        InformationReleaseActivity release = jump(InformationReleaseActivity.class, null);
        // Member info must arrive first, since its merchant id 4 goes into the publish request.
        waitFor(() -> server.last("/api/MerchantApp/GetMemberInfo") != null);
        // An empty form is refused at the title.
        click(release, R.id.btn_info_publish);
        waitForToast("请输入标题");

        // Picks one photo through the recycler's album entry; its file name must be the one
        // uploaded.
        File photo = pickPhoto(release, R.id.recycler, R.id.album);

        type(release, R.id.et_title, "开业大酬宾");
        type(release, R.id.et_contents, "全场八折");
        // The first answer refuses and the dialog shows the generic failure text, not the server's
        // msg; the second succeeds and its data text is shown.
        click(release, R.id.btn_info_publish);
        dialogWith("操作失败，请稍后重试");
        server.answer("/api/MerchantApp/InformationRelease", "{\"success\":true,\"data\":\"发布成功，等待审核\"}");
        click(release, R.id.btn_info_publish);
        dialogWith("发布成功，等待审核");
        StubServer.Received sent = server.last("/api/MerchantApp/InformationRelease");
        assertEquals("4", sent.field("merchantId"));
        assertEquals("开业大酬宾", sent.field("title"));
        assertEquals("全场八折", sent.field("contents"));
        assertEquals(Collections.singletonList(photo.getName()), sent.files);
    }

    @Test
    public void aMemberBuysReleaseQuotaFromTheMemberPage() {
        server.answer("/api/MerchantApp/GetMemberInfo", MEMBER);
        // The answer holds 2 and 80, the latter shown as the discount; the fee asserted for 10
        // releases, 16.0, equals 10 × 2 × 80 / 100.
        server.answer("/api/MerchantApp/GetCollecPriceAndDiscount", "{\"success\":true,\"data\":[\"2\",\"80\"]}");
        server.answer("/api/MerchantApp/ReleaseFeePay", "{\"success\":true,\"data\":\"购买成功\"}");
        VipInfoActivity member = jump(VipInfoActivity.class, null);
        waitFor(() -> "好邻居超市".equals(text(member, R.id.tv_merchant_name)));
        click(member, R.id.btn_num);
        ReleaseFeePayActivity buy = follow(member, ReleaseFeePayActivity.class);
        waitFor(() -> "80".equals(text(buy, R.id.tv_Discounts)));
        assertEquals("4", server.last("/api/MerchantApp/GetCollecPriceAndDiscount").field("merchantId"));
        // Paying with no count is refused before the room spinner is even awaited.
        click(buy, R.id.btn_pay);
        waitForToast("请输入购买条数");
        chosen(buy, R.id.sp_roomId);
        type(buy, R.id.et_nums, "10");
        assertEquals("16.0", text(buy, R.id.tv_paidFee));
        payByWeChat(buy, R.id.btn_pay);
        dialogWith("购买成功");
        StubServer.Received sent = server.last("/api/MerchantApp/ReleaseFeePay");
        assertEquals("4", sent.field("merchantId"));
        assertEquals("10", sent.field("nums"));
        assertEquals("3", sent.field("roomId"));
        assertEquals("16.0", sent.field("paidFee"));
        // The member's merchant name is sent as the invoice title.
        assertEquals("好邻居超市", sent.field("invoiceTitle"));
    }

    @Test
    public void theHistoryListsTheMembersInformationOrSaysItIsNoMember() {
        server.answer("/api/MerchantApp/GetMemberInfo", MEMBER);
        server.answer("/api/MerchantApp/GetInformationReleaseList", "{\"success\":true,\"data\":[{\"id\":9,"
                + "\"title\":\"开业大酬宾\",\"state\":\"驳回\"}]}");
        server.answer("/api/MerchantApp/GetInformationReleaseDetails",
                "{\"success\":true,\"data\":{\"title\":\"开业大酬宾\",\"fileList\":[]}}");
        InformationReleaseListActivity history = jump(InformationReleaseListActivity.class, null);
        View item = row(history, R.id.recycle_history);
        assertEquals("驳回", text(item, R.id.tv_zt));
        // the list is asked for again once the state spinner has chosen
        waitFor(() -> count(server, "/api/MerchantApp/GetInformationReleaseList") == 2);
        // The repeated request sends the member's id and state 0.
        assertEquals("4", server.last("/api/MerchantApp/GetInformationReleaseList").field("merchantId"));
        assertEquals("0", server.last("/api/MerchantApp/GetInformationReleaseList").field("state"));
        item.findViewById(R.id.card_view).performClick();
        InformationReleaseDetailsActivity details = follow(history, InformationReleaseDetailsActivity.class);
        // The details screen opens from the card with its review-record entry.
        assertEquals("审核记录", text(details, R.id.tv_right));

        // Once the member answer is null, reopening the history only toasts the not-registered
        // message.
        server.answer("/api/MerchantApp/GetMemberInfo", "{\"success\":true,\"data\":null}");
        jump(InformationReleaseListActivity.class, null);
        waitForToast("还未注册会员");
    }
}
