/*
 * Shows the room and parking prepayment fee items for one room, lets the user add prepayments
 * through dialogs, and reports running totals to the hosting activity. Fee items are loaded from
 * the server into two lists, each bound to a RecyclerView adapter. A tap on an item first checks
 * that its invoice flag matches the flags of fees already selected, both here and on the
 * receivable screen, and only then opens the add dialog. A confirmed dialog entry goes into
 * listRoom or listCar, and the totals are sent through CallBackGetPreValue. The list rows are then
 * refreshed with the added amounts. Invoice flags travel between this fragment and the receivable
 * screen as comma-joined strings in local broadcasts.
 */
package com.galnolix.app.jqsoftapp.ui.owner.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CarPriceProAdapter;
import com.galnolix.app.jqsoftapp.adapter.ExpenseItemAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.AddCarPriceDialog;
import com.galnolix.app.jqsoftapp.customeView.AddExpenseDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.CarPrePayMoneyEntity;
import com.galnolix.app.jqsoftapp.entity.CarSolItemsEntity;
import com.galnolix.app.jqsoftapp.entity.PayCarMentEntity;
import com.galnolix.app.jqsoftapp.entity.PaymentEntity;
import com.galnolix.app.jqsoftapp.entity.PrepayMoneyEntity;
import com.galnolix.app.jqsoftapp.entity.SolItemsEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class PrepayFragment extends BaseFragment {

    /**
     * Shows the progress, error and warning dialogs for the room fee request.
     */
    private DialogUtils dialogUtils;
    private TextView tvRoomPrice, tvCarPrice;
    private LinearLayout cardViewOne, layoutCarPrice, cardView;
    private ExpenseItemAdapter adapter;
    private CarPriceProAdapter proAdapter;
    private RecyclerView recycleAccepting, recycleParkingCost;
    /**
     * Read from the arguments in initView; sent as the roomId query parameter of both fee requests
     * and passed to each add dialog.
     */
    private String roomId;
    private String roomName;
    /**
     * 判断执行到那个物业费
     */
    private boolean isShow;
    /**
     * Same role as isShow, but for parking items: only when true does the tap go on to open
     * addCarDialog.
     */
    private boolean isShowCar;

    /**
     * 房间物业费数据
     */
    private final List<PrepayMoneyEntity.DataEntity> listRoom = new ArrayList<>();

    /**
     * 停车场物业费数据
     */
    private final List<CarPrePayMoneyEntity.DataBean> listCar = new ArrayList<>();

    /**
     * 房间物业费数据
     */
    private List<SolItemsEntity.DataEntity> entities = new ArrayList<>();

    /**
     * 停车场物业费数据
     */
    private List<CarSolItemsEntity.DataBean> beans = new ArrayList<>();

    /**
     * Invoice flag of the room item tapped last; it is compared against the joined flag strings.
     */
    private String isInvoice = "";
    /**
     * 房间多个物业费是否打印发票转换成Map
     */
    private final Map<String, String> listInvoice = new HashMap<>();

    /**
     * 停车场多个物业费是否打印发票
     */
    private String isInvoiceCar = "";
    /**
     * Shown next to the room name in the header; read from the arguments.
     */
    private String customerName = "";

    /**
     * 应收是否打印发票
     */
    private String isInvoiceReceivable = "";

    /**
     * The hosting activity, cast in onAttach; addRoomCall and addCarCall call it, so it must be
     * set before initView runs.
     */
    private CallBackGetPreValue callBackValue;
    /**
     * 停车场打印发票转换成Map
     */
    private final Map<String, String> listInvoiceCar = new HashMap<>();
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private LocalBroadcastReceiver localReceiver;

    /**
     * 传过去的预交参数
     */
    private final List<PrepayMoneyEntity.DataEntity.PreDetailListEntity> payJsons = new ArrayList<>();
    /**
     * Parking counterpart of payJsons, rebuilt by setCarView.
     */
    private final List<CarPrePayMoneyEntity.DataBean.PreDetailListBean> payCarJsons = new ArrayList<>();


    /**
     * The values are kept in the arguments Bundle so they survive recreation of the fragment.
     */
    public static PrepayFragment getInstance(String roomId, String roomName, String customerName) {
        // The keys put here must match the ones initView reads back.
        PrepayFragment fragment = new PrepayFragment();
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putString("roomName", roomName);
        args.putString("customerName", customerName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Arguments may be null if the fragment was created without getInstance; the three fields
        // then keep their defaults.
        Bundle args = getArguments();
        if (args != null) {
            roomId = args.getString("roomId");
            roomName = args.getString("roomName");
            customerName = args.getString("customerName");
        }
        TextView tvRoom = getView(R.id.tv_room);
        tvRoomPrice = getView(R.id.tv_RoomPrice);
        cardViewOne = getView(R.id.card_view_one);
        recycleAccepting = getView(R.id.recycle_Accepting);
        tvCarPrice = getView(R.id.tv_CarPrice);
        cardView = getView(R.id.card_view);
        recycleParkingCost = getView(R.id.recycle_ParkingCost);
        ImageView ivRefreshRoom = getView(R.id.iv_refreshRoom);
        ImageView ivRefreshCar = getView(R.id.iv_refreshCar);
        layoutCarPrice = getView(R.id.layout_CarPrice);


        // Both lists sit inside a scrolling parent, so nested scrolling and focus are turned off,
        // and each list lays out all of its rows.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycleAccepting.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAccepting.setHasFixedSize(true);
        recycleAccepting.setNestedScrollingEnabled(false);
        recycleAccepting.setFocusable(false);

        LinearLayoutManager parkingManager = new LinearLayoutManager(getContext());
        recycleParkingCost.setLayoutManager(parkingManager);
        parkingManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleParkingCost.setHasFixedSize(true);
        recycleParkingCost.setNestedScrollingEnabled(false);
        recycleParkingCost.setFocusable(false);

        dialogUtils = new DialogUtils(getContext());
        // With no arguments this shows "null" for roomName, since customerName alone has an empty
        // default.
        tvRoom.setText(customerName + "---" + roomName);
        adapter = new ExpenseItemAdapter(getContext());
        proAdapter = new CarPriceProAdapter(getContext());

        // The selections are cleared and the totals sent with empty lists before any data arrives,
        // so the labels and the activity start at zero.
        listRoom.clear();
        listCar.clear();

        addRoomCall(listRoom);
        addCarCall(listCar);

        // Both requests run at the same time, and their callbacks may arrive in either order.
        getRoomSolItems(roomId);
        GetCarSolItems(roomId);

        adapter.setCallBack(new ExpenseItemAdapter.OnItemClickCallBack() {
            @Override
            public void click(SolItemsEntity.DataEntity entity) {
                // Rule: every selected fee must share one invoice flag. For example, if the
                // selected flags are "是" and the tapped item's flag is "否", the joined string does
                // not contain it and a notice is shown instead of the dialog.
                isInvoice = entity.getInvoice();
                // When the receivable screen has selections, its flags decide; the tapped room fee
                // is recorded in listInvoice and broadcast back.
                if (!StringUtil.isNull(isInvoiceReceivable)) {
                    String name = entity.getName();
                    if (isInvoiceReceivable.contains(isInvoice)) {
                        listInvoice.put(name, isInvoice);
                        isShow = true;
                        sendBroadcast(listToString(listInvoice));
                    } else {
                        isShow = false;
                        String info = isInvoice.equals("是") ? name + "需要打印票据，已选中的预交费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的预交费用需要打印票据，两种费用不能一起缴费！";
                        new CustomeDialog(getContext(), info, isOk -> {
                        }).setPositiveButton("知道了").setTitle("缴费提示").show();
                    }
                } else {
                    // With no parking selections, the room map is the reference. The very first
                    // room tap seeds the map with its own flag, so the contains check passes for
                    // it.
                    if (listInvoiceCar.size() == 0) {
                        String name = entity.getName();
                        if (listInvoice.size() == 0) {
                            listInvoice.put(name, isInvoice);
                        }
                        // contains works on the joined text, so "是" matches "是,是" but not "否,否".
                        if (listToString(listInvoice).contains(isInvoice)) {
                            listInvoice.put(name, isInvoice);
                            isShow = true;
                            sendBroadcast(listToString(listInvoice));
                        } else {
                            isShow = false;
                            String info = isInvoice.equals("是") ? name + "需要打印票据，已选中的预交费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的预交费用需要打印票据，两种费用不能一起缴费！";
                            new CustomeDialog(getContext(), info, isOk -> {
                            }).setPositiveButton("知道了").setTitle("缴费提示").show();
                        }
                    } else {
                        // When parking fees are already selected, the room fee is checked against
                        // their flags and recorded in listInvoiceCar. The broadcast then carries
                        // both kinds together.
                        String name = entity.getName();
                        if (listToString(listInvoiceCar).contains(isInvoice)) {
                            listInvoiceCar.put(name, isInvoice);
                            isShow = true;
                            sendBroadcast(listToString(listInvoiceCar));
                        } else {
                            isShow = false;
                            String info = isInvoice.equals("是") ? name + "需要打印票据，已选中的预交费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的预交费用需要打印票据，两种费用不能一起缴费！";
                            new CustomeDialog(getContext(), info, isOk -> {
                            }).setPositiveButton("知道了").setTitle("缴费提示").show();
                        }
                    }
                }

                // isShow holds the outcome of whichever branch ran; only a matching flag opens the
                // add dialog.
                if (isShow) {
                    addDialog(entity);
                }
            }
        });
        proAdapter.setCallBack(new CarPriceProAdapter.OnItemClickCallBack() {
            @Override
            public void click(CarSolItemsEntity.DataBean bean) {
                // Mirror of the room tap handler: the receivable screen's flags come first, then
                // the parking map when no room fee is selected, and otherwise the room map.
                isInvoiceCar = bean.getInvoice();
                if (!StringUtil.isNull(isInvoiceReceivable)) {
                    String name = bean.getName();
                    if (isInvoiceReceivable.contains(isInvoiceCar)) {
                        listInvoiceCar.put(name, isInvoiceCar);
                        isShowCar = true;
                        sendBroadcast(listToString(listInvoiceCar));
                    } else {
                        isShowCar = false;
                        String info = isInvoiceCar.equals("是") ? name + "需要打印票据，已选中的停车场费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的停车场费用需要打印票据，两种费用不能一起缴费！";
                        new CustomeDialog(getContext(), info, isOk -> {
                        }).setPositiveButton("知道了").setTitle("缴费提示").show();
                    }
                } else {
                    // With no room selections, the first parking tap seeds listInvoiceCar so its
                    // own flag passes the check.
                    if (listInvoice.size() == 0) {
                        String name = bean.getName();
                        if (listInvoiceCar.size() == 0) {
                            listInvoiceCar.put(name, isInvoiceCar);
                        }
                        if (listToString(listInvoiceCar).contains(isInvoiceCar)) {
                            listInvoiceCar.put(name, isInvoiceCar);
                            isShowCar = true;
                            sendBroadcast(listToString(listInvoiceCar));
                        } else {
                            isShowCar = false;
                            String info = isInvoiceCar.equals("是") ? name + "需要打印票据，已选中的停车场费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的停车场费用需要打印票据，两种费用不能一起缴费！";
                            new CustomeDialog(getContext(), info, isOk -> {
                            }).setPositiveButton("知道了").setTitle("缴费提示").show();
                        }
                    } else {
                        // When room fees are already selected, the parking fee is checked against
                        // them and stored in listInvoice.
                        String name = bean.getName();
                        if (listToString(listInvoice).contains(isInvoiceCar)) {
                            listInvoice.put(name, isInvoiceCar);
                            isShowCar = true;
                            sendBroadcast(listToString(listInvoice));
                        } else {
                            isShowCar = false;
                            String info = isInvoiceCar.equals("是") ? name + "需要打印票据，已选中的停车场费用不需要打印票据，两种费用不能一起缴费！" : name + "不需要打印票据，已选中的停车场费用需要打印票据，两种费用不能一起缴费！";
                            new CustomeDialog(getContext(), info, isOk -> {
                            }).setPositiveButton("知道了").setTitle("缴费提示").show();
                        }
                    }
                }

                // The parking dialog opens only when the flag matched.
                if (isShowCar) {
                    addCarDialog(bean);
                }
            }
        });


        // Refreshing rooms drops every room selection. addRoomCall on the now empty list resets
        // the label and sends "0" to the activity, and then the items are fetched again.
        ivRefreshRoom.setOnClickListener(v -> {
            /**清除选择多个物业费**/
            listInvoice.clear();
            listRoom.clear();

            addRoomCall(listRoom);
            getRoomSolItems(roomId);
            // Always true here, since the map was cleared just above; an empty string tells the
            // receivable screen that no room flags are left.
            if (listInvoice.size() == 0) {
                sendBroadcast("");
            }
            // Sent after the empty broadcast, so any parking selections are the last flags the
            // receivable screen gets.
            if (listInvoiceCar.size() != 0) {
                sendBroadcast(listToString(listInvoiceCar));
            }

            adapter.notifyDataSetChanged();
            v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ra));
        });
        // Parking version of the refresh: it clears the parking selections, sends a zero total,
        // reloads, and re-broadcasts any room flags that are left.
        ivRefreshCar.setOnClickListener(v -> {
            /**清除选择多个物业费**/
            listInvoiceCar.clear();
            listCar.clear();

            addCarCall(listCar);
            GetCarSolItems(roomId);
            if (listInvoiceCar.size() == 0) {
                sendBroadcast("");
            }
            if (listInvoice.size() != 0) {
                sendBroadcast(listToString(listInvoice));
            }
            proAdapter.notifyDataSetChanged();
            v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ra));
        });

        initReceiver();
    }


    /**
     * Tells the receivable screen which invoice flags are selected here, as joined text; an empty
     * string means none.
     */
    private void sendBroadcast(String invoice) {
        Intent intent = new Intent("com.jqsoftapp.Receivable");
        intent.putExtra("invoice", invoice);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Listens for the receivable screen's flags on the "com.jqsoftapp.Prepay" action; it is
     * registered once per initView call.
     */
    private void initReceiver() {
        localReceiver = new LocalBroadcastReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jqsoftapp.Prepay");
        localBroadcastManager.registerReceiver(localReceiver, filter);
    }


    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the stored flags on each broadcast; the next tap in either list is checked
            // against this value.
            isInvoiceReceivable = intent.getStringExtra("invoice");
        }
    }

    /**
     * 房间物业费添加弹框
     *
     * @param entity
     */
    private void addDialog(final SolItemsEntity.DataEntity entity) {
        // The dialog gets the item's value and fee type together with roomId and the base URL. It
        // returns the built prepayment entry, the amount text, the sign flag and the month range.
        new AddExpenseDialog(getContext(), R.style.dialog, new AddExpenseDialog.OnCloseListener() {

            @Override
            public void Confirm(Dialog dialog, boolean confirm, PrepayMoneyEntity.DataEntity payDialog, String moneyWord, boolean sign, String month, String monthEn, String feeTypeDialog) {
                if (confirm) {
                    addRoomCost(payDialog, moneyWord, sign, month, monthEn, feeTypeDialog);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                // The tap handler stored this fee's flag before the dialog opened. If it was the
                // only entry, clearing the map on cancel lets a fee with the other flag be chosen
                // next. With two or more entries, the cancelled fee's flag stays in the map.
                if (confirm) {
                    //当添加总费用只有一种的时候判断是否需要重新赋值
                    if (listInvoice != null && listInvoice.size() == 1) {
                        listInvoice.clear();
                    }
                    dialog.dismiss();
                }
            }
        }).setTitle("添加预交").setParma(roomId, String.valueOf(entity.getValue()), entity.getFeeType(), getUrl())
                .setshow();
    }

    /**
     * 停车场物业费添加弹框
     *
     * @param bean
     */
    private void addCarDialog(final CarSolItemsEntity.DataBean bean) {
        // Parking version of addDialog; it returns the entry and its start month, end month and
        // fee type.
        new AddCarPriceDialog(getContext(), R.style.dialog, new AddCarPriceDialog.OnCloseListener() {

            @Override
            public void Confirm(Dialog dialog, boolean confirm, CarPrePayMoneyEntity.DataBean payMentEntity, String payStartMonth, String payEndMonth, String feeType) {
                if (confirm) {
                    addCarCost(payMentEntity, payStartMonth, payEndMonth, feeType);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //当添加总费用只有一种的时候判断是否需要重新赋值
                    if (listInvoiceCar != null && listInvoiceCar.size() == 1) {
                        listInvoiceCar.clear();
                    }
                    dialog.dismiss();
                }
            }
        }).setTitle("添加预交").setParma(roomId, String.valueOf(bean.getValue()), bean.getFeeType(), getUrl())
                .setshow();
    }

    /**
     * 添加房间的物业费
     *
     * @param payMentEntityDialog
     * @param unitPirceWord
     * @param sign
     * @param month
     * @param monthEn
     * @param feeType
     */
    private void addRoomCost(PrepayMoneyEntity.DataEntity payMentEntityDialog, String unitPirceWord, boolean sign, String month, String monthEn, String feeType) {
        // Only a "周期类" fee has its month range checked. For any other fee type the entry is stored
        // at once by the else branch.
        if (feeType.equals("周期类")) {
            // A missing month skips the check. The entry is refused only when both months are
            // present and isDateOneBigger(month, monthEn) returns true; the room flags are then
            // cleared as well.
            if (StringUtil.isNull(month) || StringUtil.isNull(monthEn)
                    || !DateContentUtils.isDateOneBigger(month, monthEn)) {
                // Replace-then-append keeps one entry per fee item. An entry whose first detail
                // has the same solItemsId as the new one is removed first, so adding the same item
                // twice replaces the earlier amount.
                if (listRoom.size() != 0) {
                    for (int i = 0; i < listRoom.size(); i++) {
                        if (listRoom.get(i).getPreDetailList().get(0).getSolItemsId()
                                == payMentEntityDialog.getPreDetailList().get(0).getSolItemsId()) {
                            listRoom.remove(i);
                            break;
                        }
                    }
                }
                listRoom.add(payMentEntityDialog);
                // Every stored entry with a "走表类" detail gets the typed amount when sign is true,
                // not only the new entry. For example, with unitPirceWord "35.5", such an entry's
                // money and that detail's currentMoney both become 35.5. A non-numeric text throws
                // NumberFormatException.
                for (int i = 0; i < listRoom.size(); i++) {
                    for (int i1 = 0; i1 < listRoom.get(i).getPreDetailList().size(); i1++) {
                        if (listRoom.get(i).getPreDetailList().get(i1).getFeeType().equals("走表类") && sign) {
                            listRoom.get(i).setMoney(Double.parseDouble(unitPirceWord));
                            listRoom.get(i).getPreDetailList().get(i1).setCurrentMoney(Double.parseDouble(unitPirceWord));
                        }
                    }
                }
                // addRoomCall must run first so the activity gets the new total; setRoomView then
                // copies the amounts into the list rows.
                addRoomCall(listRoom);
                setRoomView(listRoom);
            } else {
                showDialog("预交截止月不能超过预交最大月份");
                listInvoice.clear();
            }
        } else {
            // Same replace, adjust and report steps as the "周期类" branch, without the month check.
            if (listRoom.size() != 0) {
                for (int i = 0; i < listRoom.size(); i++) {
                    if (listRoom.get(i).getPreDetailList().get(0).getSolItemsId()
                            == payMentEntityDialog.getPreDetailList().get(0).getSolItemsId()) {
                        listRoom.remove(i);
                        break;
                    }
                }
            }
            listRoom.add(payMentEntityDialog);
            for (int i = 0; i < listRoom.size(); i++) {
                for (int i1 = 0; i1 < listRoom.get(i).getPreDetailList().size(); i1++) {
                    if (listRoom.get(i).getPreDetailList().get(i1).getFeeType().equals("走表类") && sign) {
                        listRoom.get(i).setMoney(Double.parseDouble(unitPirceWord));
                        listRoom.get(i).getPreDetailList().get(i1).setCurrentMoney(Double.parseDouble(unitPirceWord));
                    }
                }
            }
            addRoomCall(listRoom);
            setRoomView(listRoom);
        }

    }

    /**
     * 显示添加的房间金额
     *
     * @param listRoom
     */
    private void setRoomView(List<PrepayMoneyEntity.DataEntity> listRoom) {
        // Flattens the detail rows of all entries. After duplicates are removed, as judged by the
        // detail type's equals and hashCode, they are turned into PaymentEntity through a JSON
        // round trip. Circular reference detection is off so that shared objects are written out
        // in full rather than as references.
        payJsons.clear();
        for (int i = 0; i < listRoom.size(); i++) {
            payJsons.addAll(listRoom.get(i).getPreDetailList());
        }
        /*房间物业费重复过滤*/
        String strJSON = JSON.toJSONString(removeDuplicate(payJsons), SerializerFeature.DisableCircularReferenceDetect);
        List<PaymentEntity> list = JSON.parseArray(strJSON, PaymentEntity.class);
        // Each payment row is matched to a fee item by mailName against the item's name. For
        // example, a row with currentMoney 120.0, start A and end B sets the matching item's price
        // to "120.0" and its time to "A ~ B". Items with no match keep their old values.
        for (int j = 0; j < list.size(); j++) {
            for (int i1 = 0; i1 < entities.size(); i1++) {
                if (list.get(j).getMailName().equals(entities.get(i1).getName())) {
                    entities.get(i1).setPrice(list.get(j).getCurrentMoney() + "");
                    entities.get(i1).setTime(list.get(j).getCurStartMonth() + " ~ " + list.get(j).getCurEndMonth());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加总的房间的物业费
     *
     * @param listRoom
     */
    private void addRoomCall(List<PrepayMoneyEntity.DataEntity> listRoom) {
        // Adds up the money of every entry, and the label follows the running total after the last
        // entry. For example, 12.5 plus 30 gives "房间预交费用 (￥42.5)" in red. A total of zero, or an
        // empty list, shows the plain black label.
        double dataList = 0.0;
        if (listRoom.size() != 0) {
            for (int i = 0; i < listRoom.size(); i++) {
                dataList = dataList + listRoom.get(i).getMoney();
                if (dataList != 0.0) {
                    // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so
                    // 42.0 prints as "42" and 3.456 prints as "3.46".
                    NumberFormat format = new DecimalFormat("##.##");
                    tvRoomPrice.setText("房间预交费用" + " (￥" + format.format(dataList) + ")");
                    tvRoomPrice.setTextColor(getResources().getColor(R.color.btn_red));
                } else {
                    tvRoomPrice.setText("房间预交费用");
                    tvRoomPrice.setTextColor(getResources().getColor(R.color.color_000000));
                }
            }
        } else {
            tvRoomPrice.setText("房间预交费用");
            tvRoomPrice.setTextColor(getResources().getColor(R.color.color_000000));
        }

        NumberFormat format = new DecimalFormat("##.##");
        // The activity gets the list itself, the formatted total ("0" when empty) and the joined
        // room flags.
        callBackValue.SendMessagePreValue(listRoom, format.format(dataList), listToString(listInvoice));
    }

    /**
     * 添加停车场的物业费
     *
     * @param payMentEntityDialog
     * @param payStartMonthWord
     * @param payEndMonthWord
     * @param feeType
     */
    private void addCarCost(CarPrePayMoneyEntity.DataBean payMentEntityDialog, String payStartMonthWord, String payEndMonthWord, String feeType) {
        // Only "周期类" parking fees are handled. An entry of any other fee type leaves listCar and
        // the totals unchanged.
        if (feeType.equals("周期类")) {
            // If both months are present and isDateOneBigger(payStartMonthWord, payEndMonthWord)
            // returns true, the entry is refused and the parking flags are cleared.
            if (StringUtil.isNull(payEndMonthWord) || StringUtil.isNull(payStartMonthWord)
                    || !DateContentUtils.isDateOneBigger(payStartMonthWord, payEndMonthWord)) {
                // An earlier entry is replaced only when both solItemsId and carId match in the
                // first detail, so each car can hold its own entry for the same fee item.
                if (listCar.size() != 0) {
                    for (int i = 0; i < listCar.size(); i++) {
                        if (listCar.get(i).getPreDetailList().get(0).getSolItemsId()
                                == payMentEntityDialog.getPreDetailList().get(0).getSolItemsId()
                                && listCar.get(i).getPreDetailList().get(0).getCarId()
                                == payMentEntityDialog.getPreDetailList().get(0).getCarId()) {
                            listCar.remove(i);
                            break;
                        }
                    }
                }
                listCar.add(payMentEntityDialog);
                addCarCall(listCar);
                setCarView(listCar);
            } else {
                showDialog("预交截止月不能超过预交最大月份");
                listInvoiceCar.clear();
            }
        }
    }

    /**
     * 显示添加的停车场费用
     *
     * @param listCar
     */
    private void setCarView(List<CarPrePayMoneyEntity.DataBean> listCar) {
        // Flattens and de-duplicates the parking detail rows, as setRoomView does for rooms,
        // converting them to PayCarMentEntity.
        payCarJsons.clear();
        for (int i = 0; i < listCar.size(); i++) {
            payCarJsons.addAll(listCar.get(i).getPreDetailList());
        }
        String strJSONCar = JSON.toJSONString(removeCarDuplicate(payCarJsons), SerializerFeature.DisableCircularReferenceDetect);
        List<PayCarMentEntity> lists = JSON.parseArray(strJSONCar, PayCarMentEntity.class);
        // For each fee item, the detail rows whose mailName equals its name are gathered. For
        // example, two cars at 100.0 and 50.0 give a price of 150.0, two per-car rows, and text
        // with one "car:  ￥amount  (start ~ end);" block per car. Items with no matching rows keep
        // their previous price, text and rows.
        for (int i = 0; i < beans.size(); i++) {
            // A new list is made for each fee item, so items never share row lists.
            List<CarSolItemsEntity.DataBean.DataEntity> entities = new ArrayList<>();
            entities.clear();
            String info = "";
            double price = 0.0;
            for (int i1 = 0; i1 < lists.size(); i1++) {
                if (lists.get(i1).getMailName().equals(beans.get(i).getName())) {
                    CarSolItemsEntity.DataBean.DataEntity entity = new CarSolItemsEntity.DataBean.DataEntity();
                    entity.setCarnum(lists.get(i1).getCarnum());
                    entity.setCurEndMonth(lists.get(i1).getCurEndMonth());
                    entity.setCurrentMoney(lists.get(i1).getCurrentMoney());
                    entity.setCurStartMonth(lists.get(i1).getCurStartMonth());
                    price = price + lists.get(i1).getCurrentMoney();
                    beans.get(i).setPrice(price);
                    entities.add(entity);
                    info = info + "\n" + lists.get(i1).getCarnum() + ":  ￥" + lists.get(i1).getCurrentMoney()
                            + "  (" + lists.get(i1).getCurStartMonth() + " ~ " + lists.get(i1).getCurEndMonth() + ");\n";
                    beans.get(i).setInfo(info);
                    beans.get(i).setList(entities);
                }
            }
        }
        proAdapter.notifyDataSetChanged();

    }

    /**
     * 添加总的停车场的物业费
     *
     * @param listCar
     */
    private void addCarCall(List<CarPrePayMoneyEntity.DataBean> listCar) {
        // Parking counterpart of addRoomCall. For example, 80 plus 40 shows "停车场费用 (￥120)" in red,
        // while zero or empty shows the plain label.
        double dataListCar = 0.0;
        if (listCar.size() != 0) {
            for (int i = 0; i < listCar.size(); i++) {
                dataListCar = dataListCar + listCar.get(i).getMoney();
                if (dataListCar != 0.0) {
                    NumberFormat format = new DecimalFormat("##.##");
                    tvCarPrice.setText("停车场费用" + " (￥" + format.format(dataListCar) + ")");
                    tvCarPrice.setTextColor(getResources().getColor(R.color.btn_red));
                } else {
                    tvCarPrice.setText("停车场费用");
                    tvCarPrice.setTextColor(getResources().getColor(R.color.color_000000));
                }
            }
        } else {
            tvCarPrice.setText("停车场费用");
            tvCarPrice.setTextColor(getResources().getColor(R.color.color_000000));
        }

        NumberFormat format = new DecimalFormat("##.##");
        // The activity gets the parking list, its formatted total and the joined parking flags.
        callBackValue.SendMessageCarPreValue(listCar, format.format(dataListCar), listToString(listInvoiceCar));
    }

    /**
     * 房间金额去重
     *
     * @param payJsons
     * @return
     */
    public List<PrepayMoneyEntity.DataEntity.PreDetailListEntity> removeDuplicate(List<PrepayMoneyEntity.DataEntity.PreDetailListEntity> payJsons) {
        // Duplicates are decided by the element's equals and hashCode. The HashSet does not keep
        // order, so the list comes back in set order. The argument list itself is cleared and
        // refilled.
        Set<PrepayMoneyEntity.DataEntity.PreDetailListEntity> set = new HashSet<>(payJsons);
        payJsons.clear();
        payJsons.addAll(set);
        return payJsons;
    }

    /**
     * 停车场金额去重
     *
     * @param payCarJsons
     * @return
     */
    public List<CarPrePayMoneyEntity.DataBean.PreDetailListBean> removeCarDuplicate(List<CarPrePayMoneyEntity.DataBean.PreDetailListBean> payCarJsons) {
        // Same as removeDuplicate, for parking detail rows; the given list is changed in place.
        Set<CarPrePayMoneyEntity.DataBean.PreDetailListBean> set = new HashSet<>(payCarJsons);
        payCarJsons.clear();
        payCarJsons.addAll(set);
        return payCarJsons;
    }

    /**
     * 获取房间物业费
     *
     * @param roomId
     */
    private void getRoomSolItems(String roomId) {
        // Only the room request shows the progress dialog; it is dismissed when the server reports
        // success, and an error or a failure flag shows its own dialog.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/FeePayApp/GetSolItemsListByRoomId")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.showError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty result hides the room card. On success, entities and the
                        // adapter get the same list object, so later writes in setRoomView show up
                        // in the rows. A failure flag keeps the card visible and shows a warning.
                        SolItemsEntity entity = JSON.parseObject(response, SolItemsEntity.class);
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            if (entity.getData().size() == 0) {
                                cardViewOne.setVisibility(View.GONE);
                            } else {
                                cardViewOne.setVisibility(View.VISIBLE);
                            }
                            entities = entity.getData();
                            adapter.setList(entity.getData());
                            recycleAccepting.setAdapter(adapter);
                        } else {
                            cardViewOne.setVisibility(View.VISIBLE);
                            dialogUtils.showWarning();
                        }
                    }
                });
    }

    /**
     * 获取停车场的物业费
     *
     * @param roomId
     */
    private void GetCarSolItems(String roomId) {
        // No progress dialog here. A failure flag hides both parking sections, and a network error
        // changes nothing on screen.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/FeePayApp/GetCarSolItemsListByRoomId")
                .addParam("roomId", roomId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CarSolItemsEntity entity = JSON.parseObject(response, CarSolItemsEntity.class);
                        if (entity.isSuccess()) {
                            // The new items replace beans before visibility is set; setCarView
                            // later matches against this list.
                            beans = entity.getData();
                            if (entity.getData().size() == 0) {
                                cardView.setVisibility(View.GONE);
                                layoutCarPrice.setVisibility(View.GONE);
                            } else {
                                cardView.setVisibility(View.VISIBLE);
                                layoutCarPrice.setVisibility(View.VISIBLE);
                            }
                            proAdapter.setList(entity.getData());
                            recycleParkingCost.setAdapter(proAdapter);
                        } else {
                            cardView.setVisibility(View.GONE);
                            layoutCarPrice.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 将选择后的发票打印类型转换成逗号分隔的字符串
     *
     * @param map
     * @return
     */
    public static String listToString(Map<String, String> map) {
        // Joins the values in map iteration order, which HashMap does not fix. For example, {A:
        // "是", B: "是"} gives "是,是". An empty or null map gives "".
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean temp = true;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (temp) {
                temp = false;
            } else {
                sb.append(",");
            }
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement CallBackGetPreValue, or this cast throws
        // ClassCastException; this runs before initView, where the callback is first used.
        callBackValue = (CallBackGetPreValue) getActivity();
    }

    /**
     * 定义接口
     */
    public interface CallBackGetPreValue {
        /**
         * Receives the room entries, the total text and the joined room invoice flags after every
         * change to the room selection.
         */
        void SendMessagePreValue(List<PrepayMoneyEntity.DataEntity> entityList, String price, String invoice);

        /**
         * Receives the parking entries, their total text and the joined parking invoice flags.
         */
        void SendMessageCarPreValue(List<CarPrePayMoneyEntity.DataBean> picCarList, String price, String invoice);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initReceiver, so no more flag broadcasts reach this fragment
        // once it is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(localReceiver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prepay;
    }
}
