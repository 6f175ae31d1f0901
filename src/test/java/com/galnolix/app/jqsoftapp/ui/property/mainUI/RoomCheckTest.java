/*
 * Robolectric tests that drive the staff screens for room acceptance and house handover against a
 * local stub HTTP server, checking both what each screen shows and which fields it posts. setUp
 * registers the project, building and room answers that every test shares, and each test adds
 * answers for its own endpoints before the action that calls them. Registering a path again
 * changes what the next request to it gets, which the tests use to answer a document name first as
 * empty and then as a file. A typical path runs from a two-tab host built by openTabs, through a
 * tapped row and a choice dialog answered with tapInDialog, to the activity that follow picks up.
 * Each test then checks the request it expects through sent or server.last.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.choose;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.dialogWith;
import static com.galnolix.app.jqsoftapp.AppRun.find;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.ok;
import static com.galnolix.app.jqsoftapp.AppRun.pickPhoto;
import static com.galnolix.app.jqsoftapp.AppRun.quiet;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.sent;
import static com.galnolix.app.jqsoftapp.AppRun.signOnPad;
import static com.galnolix.app.jqsoftapp.AppRun.tab;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.tapInDialog;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.ui.property.fragment.HandoverHouseNOFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.HandoverHouseOKFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.NoRoomCheckFragment;
import com.galnolix.app.jqsoftapp.ui.property.fragment.OkRoomCheckFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Staff side: room take-over acceptance and house handover. */
@RunWith(RobolectricTestRunner.class)
public class RoomCheckTest {

    /**
     * A new server is made in each setUp and closed in tearDown, so no answers or recorded
     * requests carry over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Must come first, because session and every answer call below act on this instance.
        server = AppRun.server("stubs/server/data");
        AppRun.session(server, "物业");
        // One project and one building give each list screen a single selection to load rooms for;
        // aProjectWithoutBuildingsKeepsNoRoomsOfTheLastOne replaces the project list with two
        // entries.
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"一期\"}]"));
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[{\"id\":2,\"buildName\":\"1栋\"}]"));
        // roomId 5, customerId 9 and takeDate "2024-05-01" reappear as posted fields in later
        // requests, which shows the screens carry them from the tapped row into each follow-up
        // call.
        String room = ok("[{\"roomId\":5,\"customerId\":9,\"name\":\"张三\",\"project\":\"一期\","
                + "\"buildingNo\":\"1栋\",\"roomNo\":\"101\",\"takeDate\":\"2024-05-01\"}]");
        // The same room answers both the take-over and the handover list endpoints, so both hosts
        // find a row 0 in whichever tab a test reads.
        server.answer("/api/CustomerTakeRoomApp/GetTakeRoomInfo", room);
        server.answer("/api/CustomerTakeRoomApp/GetHandoverRoomInfo", room);
    }

    @After
    public void tearDown() throws Exception {
        // the stand-in can't shut down under a request that is still coming in
        quiet(server);
        server.close();
    }

    /** Opens a screen with two tabs as the staff home tile does, once both tabs have loaded. */
    private <T extends FragmentActivity> T openTabs(Class<T> type) {
        // Robolectric's setup() takes the activity through create, start and resume, so both tabs
        // issue their list requests before quiet runs.
        T host = Robolectric.buildActivity(type).setup().get();
        quiet(server);
        return host;
    }

    /** Chooses the signer in the acceptance form's signer menu and signs. */
    private static void signAs(Activity activity, int signer) {
        // tv_right opens a popup, and getLatestPopupWindow returns the most recently shown one;
        // signer is the id of an entry in it, R.id.ll_yz_sign or R.id.ll_jbr_sign in the tests.
        click(activity, R.id.tv_right);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(signer));
        // Signing comes after the choice, so each drawn signature belongs to the signer just
        // picked.
        signOnPad();
    }

    /** Confirms the delete question after a long press on a row. */
    private static void deleteByLongPress(View card) {
        card.performLongClick();
        // performLongClick runs the listener at once, but work posted to the main looper, such as
        // showing the dialog, runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> AppRun.dialogText().contains("是否确定删除?"));
        // android.R.id.button1 is the positive button of an AlertDialog.
        tapInDialog(android.R.id.button1);
    }

    /** Opens the acceptance screen as its staff home tile does, and taps the first unaccepted room. */
    private RoomCheckActivity openUnaccepted() {
        RoomCheckActivity host = openTabs(RoomCheckActivity.class);
        // Row 0 of the unaccepted tab is the single room from setUp; the tap opens the choice
        // dialog that callers answer next with tapInDialog.
        tap(row(tab(host, NoRoomCheckFragment.class), R.id.recycle_acceptance, 0).findViewById(R.id.card_view));
        return host;
    }

    @Test
    public void staffRecordsACheckItemOfARoom() {
        // The row carries id 31 and ysxmId 4, and the detail request below must post both, so each
        // field of the row travels into GetYSXM.
        server.answer("/api/CustomerTakeRoomApp/GetYSXMList", ok("[{\"id\":31,\"ysxmId\":4,\"ysxmName\":\"墙面\","
                + "\"hasYs\":\"0\",\"ysResult\":0}]"));
        // ysResult 1 in the detail checks rb_one (see the waitFor below); id 77 here, not the row
        // id 31, is the key UpdateYSXM posts.
        server.answer("/api/CustomerTakeRoomApp/GetYSXM", ok("[{\"id\":77,\"ysResult\":1,\"ysRemark\":\"\","
                + "\"ysImgList\":[]}]"));
        RoomCheckActivity host = openUnaccepted();
        tapInDialog(R.id.layout_ysb);
        RoomCheckListActivity list = follow(host, RoomCheckListActivity.class);
        assertEquals("101", text(list, R.id.tv_room_num));
        // The label joins the row's project, buildingNo and roomNo with single spaces: "一期" + " "
        // + "1栋" + " " + "101".
        assertEquals("一期 1栋 101", text(list, R.id.tv_acceptance_room));
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/GetYSXMList", "roomId"));
        assertEquals("9", server.last("/api/CustomerTakeRoomApp/GetYSXMList").field("customerId"));

        tap(row(list.getWindow().getDecorView(), R.id.reycle_project, 0).findViewById(R.id.layout_next));
        tapInDialog(R.id.layout_input_Meter);
        RoomCheckUpdateActivity update = follow(list, RoomCheckUpdateActivity.class);
        assertEquals("4", sent(server, "/api/CustomerTakeRoomApp/GetYSXM", "ysxmId"));
        assertEquals("31", server.last("/api/CustomerTakeRoomApp/GetYSXM").field("id"));
        waitFor(() -> update.<RadioButton>findViewById(R.id.rb_one).isChecked());
        // Choosing rb_two posts ysResult "2", so the radio position is the result value that gets
        // saved.
        click(update, R.id.rb_two);
        type(update, R.id.et_ysRemark, "墙面开裂");
        // The answer is registered before commit so the update request gets it; its text then
        // titles the success dialog tapped below.
        server.answer("/api/CustomerTakeRoomApp/UpdateYSXM", ok("\"验收修改成功\""));
        click(update, R.id.btn_commit);
        assertEquals("77", sent(server, "/api/CustomerTakeRoomApp/UpdateYSXM", "id"));
        StubServer.Received got = server.last("/api/CustomerTakeRoomApp/UpdateYSXM");
        assertEquals("2", got.field("ysResult"));
        assertEquals("墙面开裂", got.field("ysRemark"));
        assertEquals("2", got.field("userId"));
        tap(dialogWith("验收修改成功").findViewById(R.id.submit));
        // 101 is the result code these tests expect from every editing screen on success: here,
        // from the signature screen on back, and from the handover item editor.
        assertEquals(101, shadowOf(update).getResultCode());
    }

    @Test
    public void signingWaitsForEveryItemAndAnUncheckedItemCanNeitherBeViewedNorSaved() {
        server.answer("/api/CustomerTakeRoomApp/GetYSXMList", ok("[{\"id\":31,\"ysxmId\":4,\"ysxmName\":\"墙面\","
                + "\"hasYs\":\"0\",\"ysResult\":0}]"));
        // An empty detail list marks the item as never checked, which drives the "没有验收" dialog and
        // the blocked commit below.
        server.answer("/api/CustomerTakeRoomApp/GetYSXM", ok("[]"));
        // With IsYSAll answering "否", choosing to sign shows a blocking dialog, and after it is
        // dismissed the list screen opens instead of the signature screen.
        server.answer("/api/CustomerTakeRoomApp/IsYSAll", ok("\"否\""));
        RoomCheckActivity host = openUnaccepted();
        tapInDialog(R.id.layout_ysqz);
        tap(dialogWith("你还未完成全部验收项目,暂时无法签字").findViewById(R.id.submit));
        RoomCheckListActivity list = follow(host, RoomCheckListActivity.class);
        // The take date reaches the list screen as the "takeDate" intent extra.
        assertEquals("2024-05-01", list.getIntent().getStringExtra("takeDate"));
        assertEquals("5", server.last("/api/CustomerTakeRoomApp/IsYSAll").field("roomId"));
        View item = row(list.getWindow().getDecorView(), R.id.reycle_project, 0).findViewById(R.id.layout_next);
        tap(item);
        tapInDialog(R.id.layout_look_pic);
        dialogWith("该项目暂时没有验收");
        tap(item);
        tapInDialog(R.id.layout_input_Meter);
        RoomCheckUpdateActivity update = follow(list, RoomCheckUpdateActivity.class);
        // Lets the pending GetYSXM request finish before commit is pressed, so the screen has
        // already seen the empty detail.
        quiet(server);
        click(update, R.id.btn_commit);
        waitForToast("验收项目不存在，请检查");
        // server.last returns null for a path never requested, which proves the missing item
        // stopped the save before any request.
        assertNull(server.last("/api/CustomerTakeRoomApp/UpdateYSXM"));

        click(list, R.id.layout_back);
        dialogWith("你还未完成全部验收项目，退出将无法签字");
        // Leaving with unchecked items only shows a warning; the list activity is not finished.
        assertEquals(false, list.isFinishing());
    }

    @Test
    public void staffUploadsAndDeletesTeamPhotos() throws Exception {
        // One stored photo with id 61 is what makes layout_Img visible, and 61 is the key the
        // delete must post at the end.
        server.answer("/api/CustomerTakeRoomApp/GetYSXZ", ok("[{\"id\":61,\"imgName\":\"team.png\"}]"));
        RoomCheckActivity host = openUnaccepted();
        tapInDialog(R.id.layotu_ysxz);
        RoomCheckTeamActivity team = follow(host, RoomCheckTeamActivity.class);
        assertEquals("2024-05-01", sent(server, "/api/CustomerTakeRoomApp/GetYSXZ", "takeDate"));
        View uploaded = row(team.getWindow().getDecorView(), R.id.recycle_upload_team, 0);
        assertEquals(View.VISIBLE, team.findViewById(R.id.layout_Img).getVisibility());

        click(team, R.id.btn_commit);
        // Committing with no photo picked only shows a toast.
        waitForToast("未选择照片!");
        pickPhoto(team, R.id.recycle_team, R.id.album);
        server.answer("/api/CustomerTakeRoomApp/YSXZ", ok("\"上传成功\""));
        click(team, R.id.btn_commit);
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/YSXZ", "roomId"));
        StubServer.Received got = server.last("/api/CustomerTakeRoomApp/YSXZ");
        assertEquals("9", got.field("customerId"));
        assertEquals("2024-05-01", got.field("takeDate"));
        // Exactly one file part is uploaded, the photo picked from the album entry.
        assertEquals(1, got.files.size());
        tap(dialogWith("上传成功").findViewById(R.id.submit));

        server.answer("/api/CustomerTakeRoomApp/DeleteYSXZ", ok("\"删除成功\""));
        // The long press goes on the image view inside the photo row, not on the row itself.
        deleteByLongPress(row(team.getWindow().getDecorView(), R.id.recycle_upload_team, 0)
                .findViewById(R.id.iv_album_content_image));
        assertEquals("61", sent(server, "/api/CustomerTakeRoomApp/DeleteYSXZ", "id"));
    }

    @Test
    public void ownerThenHandlerSignTheAcceptanceFormAndOpenItsDocument() {
        server.answer("/api/CustomerTakeRoomApp/IsYSAll", ok("\"是\""));
        // One item with hasYs "1" and one with "0" produce the count dialog "已验收: 1 项,未验收: 1 项"
        // shown when the owner submits.
        server.answer("/api/CustomerTakeRoomApp/GetYSXMList", ok("[{\"hasYs\":\"1\"},{\"hasYs\":\"0\"}]"));
        RoomCheckActivity host = openUnaccepted();
        tapInDialog(R.id.layout_ysqz);
        RoomCheckSignatureActivity sign = follow(host, RoomCheckSignatureActivity.class);
        assertEquals("5", server.last("/api/CustomerTakeRoomApp/IsYSAll").field("roomId"));

        click(sign, R.id.btn_yz_sign);
        waitForToast("请签字!");
        signAs(sign, R.id.ll_yz_sign);
        signAs(sign, R.id.ll_jbr_sign);
        // The handler's submit is refused with a toast until the owner's signature has been
        // submitted, even though both have signed on the pad.
        click(sign, R.id.btn_jbr_sign);
        waitForToast("请提交业主签字");

        click(sign, R.id.btn_yz_sign);
        server.answer("/api/CustomerTakeRoomApp/YSQZ", ok("\"业主签字成功\""));
        tap(dialogWith("已验收: 1 项,未验收: 1 项").findViewById(R.id.submit));
        // qzType "1" marks the owner's signature; the handler's below posts "2" to the same path.
        assertEquals("1", sent(server, "/api/CustomerTakeRoomApp/YSQZ", "qzType"));
        StubServer.Received owner = server.last("/api/CustomerTakeRoomApp/YSQZ");
        assertEquals("5", owner.field("roomId"));
        assertEquals("9", owner.field("customerId"));
        assertEquals("2024-05-01", owner.field("takeDate"));
        // The single file part is the owner's signature image.
        assertEquals(1, owner.files.size());
        tap(dialogWith("业主签字成功").findViewById(R.id.submit));
        assertEquals("完成", text(sign, R.id.btn_yz_sign));

        server.answer("/api/CustomerTakeRoomApp/YSQZ", ok("\"经办人签字成功\""));
        click(sign, R.id.btn_jbr_sign);
        // Both signatures post to the same path, so the test polls until the latest recorded YSQZ
        // request is the handler's.
        waitFor(() -> "2".equals(server.last("/api/CustomerTakeRoomApp/YSQZ").field("qzType")));
        tap(dialogWith("经办人签字成功").findViewById(R.id.submit));
        assertEquals("查看签字", text(sign, R.id.btn_jbr_sign));
        // Once both have signed, the handler button reads "查看签字"; tapping it asks for the document
        // name and then requests the file under /Upload/CheckRoomFile/ with that name.
        server.answer("/api/CustomerTakeRoomApp/GetYSDocName", ok("\"ys5.docx\""));
        click(sign, R.id.btn_jbr_sign);
        waitFor(() -> server.last("/Upload/CheckRoomFile/ys5.docx") != null);
        click(sign, R.id.layout_back);
        assertEquals(101, shadowOf(sign).getResultCode());
    }

    @Test
    public void staffOpensAndDeletesACompletedAcceptance() {
        // ysResult 2 is shown as "不符合标准", the same value rb_two saves in the editor.
        server.answer("/api/CustomerTakeRoomApp/GetYSXMList", ok("[{\"ysxmName\":\"墙面\",\"ysResult\":2}]"));
        RoomCheckActivity host = openTabs(RoomCheckActivity.class);
        // The card is kept and tapped again for each choice, since each tap reopens the choice
        // dialog.
        View card = row(tab(host, OkRoomCheckFragment.class), R.id.recycle_acceptance, 0).findViewById(R.id.card_view);
        tap(card);
        tapInDialog(R.id.layout_ysb);
        RoomCheckResultActivity result = follow(host, RoomCheckResultActivity.class);
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/GetYSXMList", "roomId"));
        assertEquals("不符合标准", ((TextView) row(result.getWindow().getDecorView(), R.id.reycle_project, 0)
                .findViewById(R.id.tv_result)).getText().toString());

        server.answer("/api/CustomerTakeRoomApp/GetYSXZ", ok("[{\"id\":61,\"imgName\":\"team.png\"}]"));
        tap(card);
        tapInDialog(R.id.layotu_ysxz);
        TeamCheckActivity team = follow(host, TeamCheckActivity.class);
        row(team.getWindow().getDecorView(), R.id.recycle_acceptance_pic, 0);
        assertEquals("2024-05-01", server.last("/api/CustomerTakeRoomApp/GetYSXZ").field("takeDate"));

        // An empty document name yields the "房间还未验收!" dialog and no download; the named document
        // below is fetched instead.
        server.answer("/api/CustomerTakeRoomApp/GetYSDocName", ok("\"\""));
        tap(card);
        tapInDialog(R.id.layout_ysqz);
        dialogWith("房间还未验收!");
        server.answer("/api/CustomerTakeRoomApp/GetYSDocName", ok("\"ys5.docx\""));
        tap(card);
        tapInDialog(R.id.layout_ysqz);
        waitFor(() -> server.last("/Upload/CheckRoomFile/ys5.docx") != null);

        server.answer("/api/CustomerTakeRoomApp/DeleteYS", ok("\"删除成功\""));
        deleteByLongPress(card);
        // Deleting a whole acceptance is keyed by the room id alone.
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/DeleteYS", "roomId"));
        dialogWith("删除成功");
    }

    @Test
    public void aProjectWithoutBuildingsKeepsNoRoomsOfTheLastOne() {
        server.answer("/api/ProjectApp/GetProjectByUserId", ok("[{\"id\":1,\"name\":\"一期\"},{\"id\":4,\"name\":\"二期\"}]"));
        View tab = tab(openTabs(HandoverHouseActivity.class), HandoverHouseNOFragment.class);
        // Waits until the first project's room is listed before switching projects.
        row(tab, R.id.recycle_handover, 0);
        server.answer("/api/BuildingApp/GetBuildingAll", ok("[]"));
        choose(tab.findViewById(R.id.sp_polt), 1);
        // After switching to "二期" with no buildings, the list must show "暂无数据" rather than keep
        // the previous project's room.
        waitFor(() -> find(tab.findViewById(R.id.recycle_handover), "暂无数据") != null);
    }

    @Test
    public void staffHandsOverAHouseWithItemsSignatureAndDocument() {
        // GetJJ gives an empty phone, so the first sign press below is refused until a phone is
        // typed.
        server.answer("/api/CustomerTakeRoomApp/GetJJ", ok("{\"roomInfo\":\"一期 1栋 101\",\"yjfName\":\"物业\","
                + "\"yjsName\":\"张三\",\"phone\":\"\"}"));
        // The "12" returned by AddJJ becomes the enterJJId of the GetJJXMListAll request.
        server.answer("/api/CustomerTakeRoomApp/AddJJ", ok("\"12\""));
        server.answer("/api/CustomerTakeRoomApp/GetJJXMListAll", ok("[{\"jjxmName\":\"钥匙\"}]"));
        server.answer("/api/CustomerTakeRoomApp/GetJJXMList", ok("[{\"jjxmId\":3,\"jjxmName\":\"钥匙\"}]"));
        // Detail id 44 is the key UpdateJJXM posts, and amount "2" fills et_hand_num before the
        // edit.
        server.answer("/api/CustomerTakeRoomApp/GetJJXM", ok("{\"id\":44,\"amount\":\"2\",\"isSign\":1}"));
        HandoverHouseActivity host = openTabs(HandoverHouseActivity.class);
        tap(row(tab(host, HandoverHouseNOFragment.class), R.id.recycle_handover, 0).findViewById(R.id.card_view));
        HandOverSignatureActivity sign = follow(host, HandOverSignatureActivity.class);
        waitFor(() -> "一期 1栋 101".equals(text(sign, R.id.tv_room_info)));
        assertEquals("5", server.last("/api/CustomerTakeRoomApp/GetJJ").field("roomId"));

        click(sign, R.id.btn_sign);
        waitForToast("还未填写手机号");
        type(sign, R.id.tv_phone, "13900000000");
        type(sign, R.id.et_remark, "钥匙两把");
        click(sign, R.id.btn_sign);
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/AddJJ", "roomId"));
        StubServer.Received handover = server.last("/api/CustomerTakeRoomApp/AddJJ");
        assertEquals("9", handover.field("customerId"));
        // yjfName and yjsName are posted as GetJJ returned them; phone and remark come from the
        // typed fields.
        assertEquals("物业", handover.field("yjfName"));
        assertEquals("张三", handover.field("yjsName"));
        assertEquals("13900000000", handover.field("phone"));
        assertEquals("钥匙两把", handover.field("remark"));
        assertEquals("12", sent(server, "/api/CustomerTakeRoomApp/GetJJXMListAll", "enterJJId"));
        waitFor(() -> "确认签字".equals(text(sign, R.id.btn_sign)));

        tap(row(sign.getWindow().getDecorView(), R.id.recycle_hand, 0).findViewById(R.id.layout_next));
        HandOverNoUpDateActivity item = follow(sign, HandOverNoUpDateActivity.class);
        // jjProId is the jjxmId 3 of the tapped row.
        assertEquals("3", sent(server, "/api/CustomerTakeRoomApp/GetJJXM", "jjProId"));
        waitFor(() -> "2".equals(text(item, R.id.et_hand_num)));
        type(item, R.id.et_hand_num, "3");
        click(item, R.id.rb_two);
        server.answer("/api/CustomerTakeRoomApp/UpdateJJXM", ok("\"修改成功\""));
        click(item, R.id.btn_commit);
        assertEquals("44", sent(server, "/api/CustomerTakeRoomApp/UpdateJJXM", "id"));
        assertEquals("3", server.last("/api/CustomerTakeRoomApp/UpdateJJXM").field("amount"));
        // Choosing rb_two posts isSign "0", where the loaded detail had 1.
        assertEquals("0", server.last("/api/CustomerTakeRoomApp/UpdateJJXM").field("isSign"));
        // The dialog reads "项目交接修改成功", not the answered "修改成功" word for word.
        tap(dialogWith("项目交接修改成功").findViewById(R.id.submit));
        assertEquals(101, shadowOf(item).getResultCode());

        click(sign, R.id.btn_sign);
        // A press on "确认签字" only switches the button to "提交业主签字" at this point.
        assertEquals("提交业主签字", text(sign, R.id.btn_sign));
        // Unlike signAs, this screen opens the pad straight from tv_right, with no signer menu.
        click(sign, R.id.tv_right);
        signOnPad();
        server.answer("/api/CustomerTakeRoomApp/AddJJQZImg", ok("\"签字成功\""));
        click(sign, R.id.btn_sign);
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/AddJJQZImg", "roomId"));
        assertEquals(1, server.last("/api/CustomerTakeRoomApp/AddJJQZImg").files.size());
        tap(dialogWith("签字成功").findViewById(R.id.submit));
        server.answer("/api/CustomerTakeRoomApp/GetJJDocName", ok("\"jj5.docx\""));
        // After the signature is saved, the same button fetches the handover document.
        click(sign, R.id.btn_sign);
        waitFor(() -> server.last("/Upload/CheckRoomFile/jj5.docx") != null);
    }

    @Test
    public void staffReviewsAndDeletesACompletedHandover() {
        // The completed record needs only roomInfo and phone; the test waits for the phone to show
        // before reading the item row.
        server.answer("/api/CustomerTakeRoomApp/GetJJ", ok("{\"roomInfo\":\"一期 1栋 101\",\"phone\":\"13900000000\"}"));
        server.answer("/api/CustomerTakeRoomApp/GetJJXMList", ok("[{\"jjxmId\":3,\"jjxmName\":\"钥匙\"}]"));
        HandoverHouseActivity host = openTabs(HandoverHouseActivity.class);
        View card = row(tab(host, HandoverHouseOKFragment.class), R.id.recycle_handover, 0).findViewById(R.id.card_view);
        tap(card);
        tapInDialog(R.id.layout_hand_meter);
        LookHandInfoActivity info = follow(host, LookHandInfoActivity.class);
        waitFor(() -> "13900000000".equals(text(info, R.id.tv_phone)));
        assertEquals("钥匙", ((TextView) row(info.getWindow().getDecorView(), R.id.recycle_hand, 0)
                .findViewById(R.id.tv_project)).getText().toString());

        server.answer("/api/CustomerTakeRoomApp/GetJJDocName", ok("\"\""));
        tap(card);
        tapInDialog(R.id.layout_hand_sign);
        // An empty document name yields "暂时无法查看!" and no download.
        dialogWith("暂时无法查看!");
        server.answer("/api/CustomerTakeRoomApp/GetJJDocName", ok("\"jj5.docx\""));
        tap(card);
        tapInDialog(R.id.layout_hand_sign);
        waitFor(() -> server.last("/Upload/CheckRoomFile/jj5.docx") != null);

        server.answer("/api/CustomerTakeRoomApp/DeleteJJ", ok("\"删除成功\""));
        deleteByLongPress(card);
        // Deleting a handover is keyed by the room id alone.
        assertEquals("5", sent(server, "/api/CustomerTakeRoomApp/DeleteJJ", "roomId"));
        dialogWith("删除成功");
    }
}
