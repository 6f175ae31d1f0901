/*
 * Runs the owner's room screens against a stub server whose customer answer ROOMS holds one room
 * with one co-resident, one pet and one car, and whose word books all answer a single entry with
 * value 2. Tests walk from the rooms list through the room's choice dialog (fromRooms) to the
 * co-resident, pet or vehicle screen, then add, view, edit or delete. They check the validation
 * toasts in the order the forms raise them, the fields that get posted, the result code handed
 * back to the caller and, through returnAndReload, that the caller fetches its data again. Screens
 * normally reached by scanning are built directly from the intent the recognition step hands on.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import static com.galnolix.app.jqsoftapp.AppRun.choose;
import static com.galnolix.app.jqsoftapp.AppRun.click;
import static com.galnolix.app.jqsoftapp.AppRun.confirm;
import static com.galnolix.app.jqsoftapp.AppRun.dialogText;
import static com.galnolix.app.jqsoftapp.AppRun.follow;
import static com.galnolix.app.jqsoftapp.AppRun.open;
import static com.galnolix.app.jqsoftapp.AppRun.pickPhoto;
import static com.galnolix.app.jqsoftapp.AppRun.returnAndReload;
import static com.galnolix.app.jqsoftapp.AppRun.row;
import static com.galnolix.app.jqsoftapp.AppRun.started;
import static com.galnolix.app.jqsoftapp.AppRun.tap;
import static com.galnolix.app.jqsoftapp.AppRun.tapInDialog;
import static com.galnolix.app.jqsoftapp.AppRun.text;
import static com.galnolix.app.jqsoftapp.AppRun.type;
import static com.galnolix.app.jqsoftapp.AppRun.waitFor;
import static com.galnolix.app.jqsoftapp.AppRun.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.AppRun;
import com.galnolix.app.jqsoftapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;

/** The owner's room data: rooms, co-residents, pets and vehicles. */
@RunWith(RobolectricTestRunner.class)
public class OwnerRoomTest {

    /**
     * Prefix of every customer endpoint the tests answer and read.
     */
    private static final String API = "/api/CustomerApp/";
    /** One room (id 5, owner id 9) with one co-resident, one pet and one car. */
    private static final String ROOMS = "{\"success\":true,\"data\":{\"custormerName\":\"张三\",\"paperNo\":\"110101198001010011\","
            + "\"chList\":[{\"roomId\":5,\"yzId\":9,\"roomFullName\":\"1栋101\",\"yzName\":\"张三\",\"isDisability\":\"否\","
            + "\"tzrlist\":[{\"customerId\":21,\"name\":\"李四\",\"relation\":\"配偶\"}],"
            + "\"petlist\":[{\"petId\":31,\"name\":\"旺财\",\"kindName\":\"狗\",\"petTypeName\":\"柴犬\"}],"
            + "\"carList\":[{\"carId\":41,\"carnum\":\"京A12345\",\"owner\":\"张三\",\"carClassifyName\":\"小型车\"}]}]}}";
    /**
     * Built in setUp for each test and given ROOMS and the word book before any screen opens.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Built without the data directory the home tests pass, so the answers queued here and in
        // each test are the ones the screens receive.
        server = AppRun.server();
        AppRun.session(server, "业主");
        // Every screen reached here starts from this answer, so ids 5 (room), 9 (owner), 21
        // (co-resident), 31 (pet) and 41 (car) recur in the assertions.
        server.answer(API + "GetCustomerInfo", ROOMS);
        // every word book (relations, kinds, car classes, ...) answers the same one entry
        server.answer(API + "GetWordBook", "{\"success\":true,\"data\":[{\"name\":\"配偶\",\"value\":2}]}");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** The rooms screen as the owner home's 我的房屋 entry opens it (a plain intent). */
    private static RoomInfoActivity rooms() {
        return open(RoomInfoActivity.class);
    }

    /** Taps the first room and the given choice of its dialog, and brings up the screen it opens. */
    private static <T extends Activity> T fromRooms(int choice, Class<T> type) {
        // A fresh rooms screen is opened for every call; choice is a view id inside the room
        // dialog.
        RoomInfoActivity rooms = rooms();
        tap(row(rooms, R.id.recycle_room, 0).findViewById(R.id.card_view));
        tapInDialog(choice);
        // follow brings up the screen that rooms started, as type, so its extras come from the
        // room tapped.
        return follow(rooms, type);
    }

    /** Taps the add button and the choice of the add-method dialog. */
    private static void addBy(Activity activity, int choice) {
        // tv_right is the add button; its dialog offers hand entry (layout_sd_input) or scanning
        // (layout_scan).
        click(activity, R.id.tv_right);
        tapInDialog(choice);
    }

    @Test
    public void ownerSeesCustomerInfoAndRoomsAndEachRoomsChoices() {
        RoomInfoActivity rooms = rooms();
        View room = row(rooms, R.id.recycle_room, 0);
        // The customer request carries the session's customerId 1.
        assertEquals("1", server.last(API + "GetCustomerInfo").field("customerId"));
        assertEquals("张三", text(rooms, R.id.tv_customer_name));
        assertEquals("1栋101", ((TextView) room.findViewById(R.id.tv_room)).getText().toString());
        tap(room.findViewById(R.id.card_view));
        // The dialog lists its three choices one per line, in this order.
        assertTrue(dialogText().contains("同住人信息\n宠物信息\n车辆信息"));
        tapInDialog(R.id.layout_look_car);
        Intent cars = started(rooms);
        assertEquals(DrivingLicenseInfoActivity.class.getName(), cars.getComponent().getClassName());
        // The car screen gets roomId 5 and yzId 9 from the first room as strings, and its list
        // position 0 as an int.
        assertEquals("5", cars.getStringExtra("roomId"));
        assertEquals("9", cars.getStringExtra("yzId"));
        assertEquals(0, cars.getIntExtra("position", -1));
    }

    @Test
    public void aFailedCustomerAnswerSaysThereIsNoData() {
        // success false with an empty msg falls back to the toast 暂无数据.
        server.answer(API + "GetCustomerInfo", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        rooms();
        waitForToast("暂无数据");
    }

    @Test
    public void ownerAddsACoResidentByHand() {
        CheckRoomInfoActivity members = fromRooms(R.id.layout_look_room, CheckRoomInfoActivity.class);
        assertEquals("李四", ((TextView) row(members, R.id.recycle_tzr, 0).findViewById(R.id.tv_master_name)).getText().toString());
        assertEquals("1栋101", text(members, R.id.tv_house_name));
        // empty fields of the room's owner show their fallbacks
        assertEquals("未知", text(members, R.id.tv_height));
        assertEquals("群众", text(members, R.id.tv_status));
        // Hand entry receives the room's id 5 as the string extra roomId.
        addBy(members, R.id.layout_sd_input);
        ManualAddMemberActivity add = follow(members, ManualAddMemberActivity.class);
        assertEquals("5", add.getIntent().getStringExtra("roomId"));
        // With an empty form the name check comes first.
        click(add, R.id.btn_add_submit);
        assertEquals("请重新输入姓名!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_date, "1990-1-5");
        type(add, R.id.et_adress, "1栋101室");
        // Name, date and address are filled but the relation spinner is still at position 0, which
        // counts as no relation.
        click(add, R.id.btn_add_submit);
        assertEquals("请选择家庭关系", ShadowToast.getTextOfLatestToast());
        // Position 1 is the word book's only entry, 配偶 with value 2, which is what goes out as
        // relation.
        choose(add.findViewById(R.id.sp_relation), 1);
        server.answer(API + "AddTzr", "{\"success\":true,\"data\":\"添加成功\"}");
        click(add, R.id.btn_add_submit);
        confirm("添加成功");
        StubServer.Received sent = server.last(API + "AddTzr");
        assertEquals("5", sent.field("roomId"));
        assertEquals("王五", sent.field("name"));
        assertEquals("2", sent.field("relation"));
        // No sex was chosen on this form and 1 is what goes out.
        assertEquals("1", sent.field("sex"));
        assertEquals("1990-1-5", sent.field("birthday"));
        // 111 is the result code the hand-entry form hands back to the members list.
        assertEquals(111, shadowOf(add).getResultCode());
        // Hands the result back to members and expects members to request GetCustomerInfo again.
        returnAndReload(server, members, add, API + "GetCustomerInfo");
    }

    @Test
    public void idCardScanWaitsForTheOcrTokenAndItsResultFillsTheForm() {
        CheckRoomInfoActivity members = fromRooms(R.id.layout_look_room, CheckRoomInfoActivity.class);
        addBy(members, R.id.layout_scan);
        // Until a recognition token has arrived, the scan choice only shows this toast and starts
        // no screen.
        assertEquals("token还未成功获取", ShadowToast.getTextOfLatestToast());
        assertNull(started(members));
        // what the ID-card recognition hands on: the add form with the card's fields
        Intent scanned = new Intent(members, AddRoomMemberActivity.class).putExtra("address", "北京市东城区1号")
                .putExtra("name", "王五").putExtra("sex", "男").putExtra("nation", "汉").putExtra("date", "19900105")
                .putExtra("ID", "110101199001050011").putExtra("roomId", "5");
        // Built straight from the scanned intent, skipping the recognition step.
        AddRoomMemberActivity add = Robolectric.buildActivity(AddRoomMemberActivity.class, scanned).setup().get();
        // The scanned date 19900105 is shown as 1990-01-05, split into four, two and two digits.
        assertEquals("1990-01-05", text(add, R.id.et_date));
        assertEquals("王五", text(add, R.id.et_name));
        // Clearing the scanned address makes the submit stop at the address toast.
        type(add, R.id.et_adress, "");
        click(add, R.id.btn_add_submit);
        assertEquals("住址未扫描到，请重新扫描或者手动输入!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_adress, "北京市东城区1号");
        choose(add.findViewById(R.id.sp_relation), 1);
        server.answer(API + "AddTzr", "{\"success\":true,\"data\":\"添加成功\"}");
        click(add, R.id.btn_add_submit);
        confirm("添加成功");
        StubServer.Received sent = server.last(API + "AddTzr");
        // The scanned sex 男 goes out as 1.
        assertEquals("1", sent.field("sex"));
        // The ID extra is sent as paperNo.
        assertEquals("110101199001050011", sent.field("paperNo"));
        assertEquals("北京市东城区1号", sent.field("address"));
        assertEquals(111, shadowOf(add).getResultCode());
    }

    @Test
    public void aScannedSexAndIdNumberCorrectedByHandAreSent() {
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), AddRoomMemberActivity.class)
                .putExtra("address", "北京市东城区1号").putExtra("name", "王五").putExtra("sex", "男")
                .putExtra("date", "19900105").putExtra("ID", "110101199001050011").putExtra("roomId", "5");
        AddRoomMemberActivity add = Robolectric.buildActivity(AddRoomMemberActivity.class, scanned).setup().get();
        // The fields are read at submit, so a corrected sex of 女 goes out as 2 and the typed ID
        // replaces the scanned one.
        type(add, R.id.et_sex, "女");
        type(add, R.id.et_Id, "110101199001050022");
        choose(add.findViewById(R.id.sp_relation), 1);
        server.answer(API + "AddTzr", "{\"success\":true,\"data\":\"添加成功\"}");
        click(add, R.id.btn_add_submit);
        confirm("添加成功");
        assertEquals("2", server.last(API + "AddTzr").field("sex"));
        assertEquals("110101199001050022", server.last(API + "AddTzr").field("paperNo"));
    }

    @Test
    public void ownerViewsAndEditsACoResident() {
        server.answer(API + "GetTzrInfo", "{\"success\":true,\"data\":{\"name\":\"李四\",\"relation\":\"配偶\",\"nation\":\"汉\","
                + "\"sex\":\"女\",\"address\":\"1栋101室\",\"birthday\":\"1985-2-3\",\"paperType\":\"身份证\",\"paperNo\":\"1101\","
                + "\"moblie\":\"13900000000\",\"workUnit\":\"\",\"education\":\"本科\",\"isDisability\":\"否\",\"height\":\"\","
                + "\"isArmy\":\"否\",\"isDriver\":\"是\",\"profession\":\"\",\"polStatus\":\"群众\",\"imgUrl\":\"\"}}");
        CheckRoomInfoActivity members = fromRooms(R.id.layout_look_room, CheckRoomInfoActivity.class);
        tap(row(members, R.id.recycle_tzr, 0).findViewById(R.id.layout_item));
        tapInDialog(R.id.layout_details);
        RoomMemberInfoActivity details = follow(members, RoomMemberInfoActivity.class);
        waitFor(() -> "李四".equals(text(details, R.id.tv_name)));
        // The details are requested with the co-resident's customerId 21 from the room's list.
        assertEquals("21", server.last(API + "GetTzrInfo").field("customerId"));
        // The same row dialog is opened again, so members stays the caller of the edit screen.
        tap(row(members, R.id.recycle_tzr, 0).findViewById(R.id.layout_item));
        tapInDialog(R.id.layout_update);
        UpdateMemberActivity edit = follow(members, UpdateMemberActivity.class);
        // The form is typed into only after the fetched phone has filled it, so the late fill
        // cannot overwrite the new number.
        waitFor(() -> "13900000000".equals(text(edit, R.id.et_phone)));
        type(edit, R.id.et_phone, "13700000000");
        choose(edit.findViewById(R.id.sp_relation), 1);
        choose(edit.findViewById(R.id.sp_sex), 1);
        server.answer(API + "UpdateTzr", "{\"success\":true,\"data\":\"修改成功\"}");
        click(edit, R.id.btn_add_submit);
        confirm("修改成功");
        StubServer.Received sent = server.last(API + "UpdateTzr");
        // The update is keyed by the co-resident's id 21 and keeps roomId 5; position 1 in both
        // the relation and the sex spinner gives 2.
        assertEquals("21", sent.field("id"));
        assertEquals("5", sent.field("roomId"));
        assertEquals("13700000000", sent.field("moblie"));
        assertEquals("2", sent.field("sex"));
        assertEquals("2", sent.field("relation"));
        // The edit screen returns RESULT_OK, where the add screens use their own codes.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        returnAndReload(server, members, edit, API + "GetCustomerInfo");
    }

    @Test
    public void editingACoResidentWithoutTheRelationListAsksForARelation() {
        server.answer(API + "GetTzrInfo", "{\"success\":true,\"data\":{\"name\":\"李四\",\"sex\":\"女\",\"address\":\"1栋101室\","
                + "\"birthday\":\"1985-2-3\",\"moblie\":\"13900000000\",\"isDisability\":\"否\",\"isArmy\":\"否\",\"isDriver\":\"是\"}}");
        // the word books (relations and the other lists) fail to load
        server.answer(API + "GetWordBook", "{\"success\":false,\"msg\":\"失败\"}");
        CheckRoomInfoActivity members = fromRooms(R.id.layout_look_room, CheckRoomInfoActivity.class);
        tap(row(members, R.id.recycle_tzr, 0).findViewById(R.id.layout_item));
        tapInDialog(R.id.layout_update);
        UpdateMemberActivity edit = follow(members, UpdateMemberActivity.class);
        waitFor(() -> "13900000000".equals(text(edit, R.id.et_phone)));
        // With the relation list failed, no relation can be chosen, so submit stops at the
        // relation toast and UpdateTzr is never sent.
        click(edit, R.id.btn_add_submit);
        assertEquals("请选择家庭关系", ShadowToast.getTextOfLatestToast());
        assertNull(server.last(API + "UpdateTzr"));
    }

    @Test
    public void ownerDeletesACoResidentAfterConfirming() {
        CheckRoomInfoActivity members = fromRooms(R.id.layout_look_room, CheckRoomInfoActivity.class);
        View member = row(members, R.id.recycle_tzr, 0).findViewById(R.id.layout_item);
        // A long press, not a tap, asks whether to delete.
        member.performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels and nothing is sent.
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(server.last(API + "DeleteTzr"));
        member.performLongClick();
        server.answer(API + "DeleteTzr", "{\"success\":true,\"data\":\"删除成功\"}");
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> dialogText().contains("删除成功"));
        assertEquals("21", server.last(API + "DeleteTzr").field("id"));
        // The request count before confirming, so the request the dialog sets off can be picked
        // out by its index.
        int calls = server.requests().size();
        confirm("删除成功");
        waitFor(() -> server.requests().size() > calls);
        // Closing the success dialog makes GetCustomerInfo the very next request.
        assertEquals(API + "GetCustomerInfo", server.requests().get(calls).path);
    }

    @Test
    public void ownerAddsAPet() {
        PetInfoActivity pets = fromRooms(R.id.layout_look_pet, PetInfoActivity.class);
        assertEquals("旺财", ((TextView) row(pets, R.id.recycle_pet, 0).findViewById(R.id.tv_pet_name)).getText().toString());
        click(pets, R.id.tv_right);
        PetInputActivity add = follow(pets, PetInputActivity.class);
        click(add, R.id.btn_add_submit);
        // An empty form stops first at the nickname.
        assertEquals("请输入宠物昵称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "小白");
        type(add, R.id.et_brithday_date, "2020-1-1");
        click(add, R.id.btn_add_submit);
        // A birthday alone is not enough; the move-in date is required next.
        assertEquals("请选择宠物迁入时间", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_move_date, "2021-3-1");
        // The kind spinner is filled from the word book after the screen opens, and a submit
        // before that would have no kind.
        waitFor(() -> ((Spinner) add.findViewById(R.id.sp_kind)).getCount() > 0);
        // A further 200 ms on the main looper lets work posted after the spinner filled run before
        // the submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        server.answer(API + "AddPet", "{\"success\":true,\"data\":\"添加成功\"}");
        click(add, R.id.btn_add_submit);
        confirm("添加成功");
        StubServer.Received sent = server.last(API + "AddPet");
        assertEquals("5", sent.field("roomId"));
        // customerId is the room owner's yzId 9, not the session's 1.
        assertEquals("9", sent.field("customerId"));
        assertEquals("小白", sent.field("name"));
        assertEquals("2", sent.field("kind"));
        assertEquals("2021-3-1", sent.field("inDate"));
        // 122 is the result code of the pet form.
        assertEquals(122, shadowOf(add).getResultCode());
        returnAndReload(server, pets, add, API + "GetCustomerInfo");
    }

    @Test
    public void aPetWordBookThatFailsToLoadSaysSo() {
        // An HTTP 500 with an empty body; the toast carries the status code in brackets.
        server.answer(API + "GetWordBook", 500, "");
        // Extras are given as key and value pairs: roomId 5 and yzId 9.
        open(PetInputActivity.class, "roomId", "5", "yzId", "9");
        waitForToast("服务器异常(500)");
    }

    @Test
    public void ownerSeesAPetAndUploadsItsPhotos() throws Exception {
        server.answer(API + "GetPetInfo", "{\"success\":true,\"data\":{\"name\":\"旺财\",\"colourName\":\"黄\",\"kindName\":\"狗\","
                + "\"petTypeName\":\"柴犬\",\"isVaccine\":\"是\",\"petPicList\":[{\"picName\":\"免疫证\",\"picPathName\":\"a.png\"}]}}");
        PetInfoActivity pets = fromRooms(R.id.layout_look_pet, PetInfoActivity.class);
        tap(row(pets, R.id.recycle_pet, 0).findViewById(R.id.card_view));
        PetInfoDetailsActivity details = follow(pets, PetInfoDetailsActivity.class);
        waitFor(() -> "旺财".equals(text(details, R.id.tv_pet_name)));
        // The pet is fetched by its petId 31 from the row.
        assertEquals("31", server.last(API + "GetPetInfo").field("petId"));
        // One petPicList entry gives one row.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recycle_pet_pic)).getAdapter().getItemCount());
        click(details, R.id.iv_add_pet_pic);
        AddPetPicActivity upload = follow(details, AddPetPicActivity.class);
        click(upload, R.id.btn_add_submit);
        // A submit without a picture is refused before anything else.
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
        // Position 0 here already maps to the word book's only entry, so picId goes out as 2.
        choose(upload.findViewById(R.id.sp_pet), 0);
        File photo = pickPhoto(upload, R.id.recycle_pet_pic, R.id.album);
        server.answer(API + "AddPetPicture", "{\"success\":true,\"data\":\"上传成功\"}");
        click(upload, R.id.btn_add_submit);
        confirm("上传成功");
        StubServer.Received sent = server.last(API + "AddPetPicture");
        assertEquals("31", sent.field("petId"));
        assertEquals("2", sent.field("picId"));
        // files holds the names of the uploaded files: only the picked photo.
        assertEquals(Collections.singletonList(photo.getName()), sent.files);
        // 12 is the result code of the picture upload.
        assertEquals(12, shadowOf(upload).getResultCode());
        // details was the caller, so the reload expected is GetPetInfo rather than the customer
        // data.
        returnAndReload(server, details, upload, API + "GetPetInfo");
    }

    @Test
    public void ownerAddsAVehicleByHandAndSeesItsDetails() {
        server.answer(API + "GetCarInfo", "{\"success\":true,\"data\":{\"owner\":\"张三\",\"carnum\":\"京A12345\",\"colour\":\"白\"}}");
        DrivingLicenseInfoActivity cars = fromRooms(R.id.layout_look_car, DrivingLicenseInfoActivity.class);
        tap(row(cars, R.id.recycle_driving, 0).findViewById(R.id.card_view));
        DrivingInfoDetailsActivity details = follow(cars, DrivingInfoDetailsActivity.class);
        waitFor(() -> "京A12345".equals(text(details, R.id.tv_plate_no)));
        // The car is fetched by its carId 41.
        assertEquals("41", server.last(API + "GetCarInfo").field("carId"));
        addBy(cars, R.id.layout_sd_input);
        ManualAddDrivingActivity add = follow(cars, ManualAddDrivingActivity.class);
        click(add, R.id.btn_add_submit);
        // The plate is checked first, then the owner.
        assertEquals("请填写车牌号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_plate, "京B54321");
        click(add, R.id.btn_add_submit);
        assertEquals("请填写所有人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_owner, "张三");
        type(add, R.id.et_version, "大众");
        choose(add.findViewById(R.id.sp_car_type), 0);
        // A failed answer shows 操作失败，请稍后重试 and leaves the form open, so the same form is submitted
        // again.
        server.answer(API + "AddCar", "{\"success\":false,\"msg\":\"\",\"data\":null}");
        click(add, R.id.btn_add_submit);
        waitFor(() -> dialogText().contains("操作失败，请稍后重试"));
        server.answer(API + "AddCar", "{\"success\":true,\"data\":\"添加成功\"}");
        click(add, R.id.btn_add_submit);
        confirm("添加成功");
        StubServer.Received sent = server.last(API + "AddCar");
        assertEquals("9", sent.field("customerId"));
        assertEquals("京B54321", sent.field("carnum"));
        assertEquals("大众", sent.field("cartype"));
        // Car type position 0 gives carClassify 2, the word book's only value.
        assertEquals("2", sent.field("carClassify"));
        // 102 is the result code of the vehicle forms.
        assertEquals(102, shadowOf(add).getResultCode());
        returnAndReload(server, cars, add, API + "GetCustomerInfo");
    }

    @Test
    public void licenceScanWaitsForTheOcrTokenAndItsResultFillsTheForm() {
        DrivingLicenseInfoActivity cars = fromRooms(R.id.layout_look_car, DrivingLicenseInfoActivity.class);
        // the stand-in gives no token: its refusal is shown
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "文字识别服务不可用".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
        addBy(cars, R.id.layout_scan);
        // Without a token the scan choice only toasts and starts no screen, as for co-residents.
        assertEquals("token还未成功获取", ShadowToast.getTextOfLatestToast());
        assertNull(started(cars));
        // what the licence recognition hands on: its JSON, with the plate and dates as read
        String result = "{\"words_result\":{\"号牌号码\":{\"words\":\"京C11111\"},\"所有人\":{\"words\":\"张三\"},"
                + "\"注册日期\":{\"words\":\"20190315\"},\"发证日期\":{\"words\":\"20190320\"},\"车辆识别代号\":{\"words\":\"LVS123\"}}}";
        // yzId 9 becomes the customerId of the posted car.
        Intent scanned = new Intent(cars, AddDrivingLicenseActivity.class).putExtra("result", result).putExtra("yzId", "9");
        AddDrivingLicenseActivity add = Robolectric.buildActivity(AddDrivingLicenseActivity.class, scanned).setup().get();
        // The registration date 20190315 is shown in et_recordtime as 2019-03-15.
        assertEquals("京C11111", text(add, R.id.et_plate));
        assertEquals("2019-03-15", text(add, R.id.et_recordtime));
        server.answer(API + "AddCar", "{\"success\":true,\"data\":\"添加成功\"}");
        click(add, R.id.btn_add_submit);
        confirm("添加成功");
        StubServer.Received sent = server.last(API + "AddCar");
        assertEquals("9", sent.field("customerId"));
        assertEquals("京C11111", sent.field("carnum"));
        // The issue date 20190320 goes out as cerDate 2019-03-20, and the 车辆识别代号 words as
        // carRecNo.
        assertEquals("2019-03-20", sent.field("cerDate"));
        assertEquals("LVS123", sent.field("carRecNo"));
        assertEquals(102, shadowOf(add).getResultCode());
    }
}
