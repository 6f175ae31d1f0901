/*
 * Shows the prepayment fee items for one room and for its parking, loads the available items from
 * two server endpoints, and lets the user add a prepayment for an item through a dialog. Chosen
 * room prepayments build up in listRoom and chosen parking prepayments in listCar. Each change
 * goes through addRoomCost or addCarCost, then addRoomCall or addCarCall, which set the total
 * label and send the list and total to the host activity, and then setRoomView or setCarView,
 * which copy amounts and periods back onto the adapter rows. onAttach must run before initView
 * because the totals code calls callBackValue.
 */
package com.galnolix.app.jqsoftapp.ui.owner.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.callback.CallBackGetPreValue;
import com.galnolix.app.jqsoftapp.customeView.AddCarPriceDialog;
import com.galnolix.app.jqsoftapp.customeView.AddExpenseDialog;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房间预交费用
 */

public class AcceptingCostFragment extends BaseFragment {

    /**
     * Set only by getInstance, not from fragment arguments, and used as the roomId query parameter
     * of both item requests and of both dialogs.
     */
    private String roomId;
    private String roomName;
    private RecyclerView recycleAccepting;
    private RecyclerView recycleParkingCost;
    private DialogUtils dialogUtils;
    private RoomExpenItemAdapter adapter;
    private TextView tvRoomPrice;
    private CallBackGetPreValue callBackValue;
    /**
     * Room prepayments the user has confirmed. addRoomCost keeps at most one entry per solItemsId
     * of its first detail, and a refresh empties the list.
     */
    private final List<PrepayMoneyEntity.DataEntity> listRoom = new ArrayList<>();
    /**
     * Parking prepayments the user has confirmed. addCarCost keeps at most one entry per pair of
     * solItemsId and carId.
     */
    private final List<CarPrePayMoneyEntity.DataBean> listCar = new ArrayList<>();
    private TextView tvCarPrice;
    private ParkingCarItemAdapter proAdapter;
    /**
     * Row models of the room adapter. getRoomSolItems replaces this list, and setRoomView writes
     * price and time into its elements.
     */
    private List<SolItemsEntity.DataEntity> entities = new ArrayList<>();
    /**
     * Row models of the parking adapter. GetCarSolItems replaces this list, and setCarView writes
     * price, info and per-car lists into it.
     */
    private List<CarSolItemsEntity.DataBean> beans = new ArrayList<>();
    private String customerName="";
    /**
     * Scratch buffer that setRoomView rebuilds from scratch on each call.
     */
    private final List<PrepayMoneyEntity.DataEntity.PreDetailListEntity> payList = new ArrayList<>();
    private final List<CarPrePayMoneyEntity.DataBean.PreDetailListBean> payCarList = new ArrayList<>();
    private LinearLayout cardViewOne;
    private LinearLayout cardView,layoutCarPrice;

    /**
     *
     * @param roomId 房间id
     */
    public static AcceptingCostFragment getInstance(String roomId,String roomName,String customerName) {
        // Values are stored straight on the new instance, so they must be set before initView
        // reads customerName, roomName and roomId.
        AcceptingCostFragment fragment = new AcceptingCostFragment();
        fragment.roomId = roomId;
        fragment.roomName = roomName;
        fragment.customerName = customerName;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prepay;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //房间名称
        TextView tvRoom = getView(R.id.tv_room);
        //房间预交费用
        tvRoomPrice = getView(R.id.tv_RoomPrice);
        cardViewOne = getView(R.id.card_view_one);
        recycleAccepting = getView(R.id.recycle_Accepting);
        //停车预交费用
        tvCarPrice = getView(R.id.tv_CarPrice);

        //添加布局
        cardView = getView(R.id.card_view);
        recycleParkingCost = getView(R.id.recycle_ParkingCost);
        ImageView ivRefreshRoom = getView(R.id.iv_refreshRoom);
        ImageView ivRefreshCar = getView(R.id.iv_refreshCar);
        layoutCarPrice = getView(R.id.layout_CarPrice);
        //房间预交费
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Both lists get the same setup: a fixed size, nested scrolling turned off so the list
        // does not scroll on its own, and no focus.
        recycleAccepting.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleAccepting.setHasFixedSize(true);
        recycleAccepting.setNestedScrollingEnabled(false);
        recycleAccepting.setFocusable(false);
        // 停车预交费
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        recycleParkingCost.setLayoutManager(linearLayoutManager1);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        recycleParkingCost.setHasFixedSize(true);
        recycleParkingCost.setNestedScrollingEnabled(false);
        recycleParkingCost.setFocusable(false);

        // One progress and message helper is shared by the room request's callbacks.
        dialogUtils = new DialogUtils(getContext());

        //客户名称---房间名称
        tvRoom.setText(customerName + "---" + roomName);
        adapter = new RoomExpenItemAdapter(getContext());
        proAdapter = new ParkingCarItemAdapter(getContext());
        // With both lists empty, the two calls reset the labels to plain black text and send an
        // empty list with total "0.0" to the activity.
        listRoom.clear();
        listCar.clear();
        addRoomCall(listRoom);
        addCarCall(listCar);
        // The two requests are asynchronous and may finish in either order. Only the room request
        // shows the progress dialog.
        getRoomSolItems(roomId);
        //停车预交费
        GetCarSolItems(roomId);

        //房间添加回调
        adapter.setCallBack(entity -> {
            // 弹出提示框
            addDialog(entity);
        });
        //停车场添加回调
        proAdapter.setCallBack(bean -> {
            // 弹出提示框
            addCarDialog(bean);
        });
        //点击刷新房间计算
        ivRefreshRoom.setOnClickListener(view1 -> {
            // Refreshing drops every chosen room prepayment and reports a zero total, then reloads
            // the items. notifyDataSetChanged runs at once, before the new response arrives.
            listRoom.clear();
            addRoomCall(listRoom);
            getRoomSolItems(roomId);
            adapter.notifyDataSetChanged();
            // Plays the R.anim.ra animation on the tapped refresh icon only.
            view1.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ra));
        });
        ivRefreshCar.setOnClickListener(view1 -> {
            listCar.clear();
            addCarCall(listCar);
            GetCarSolItems(roomId);
            proAdapter.notifyDataSetChanged();
            view1.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ra));
        });
    }

    /**
     * @title 添加预缴弹框
     */
    private void addDialog(SolItemsEntity.DataEntity entity) {
        // The dialog builds the prepayment entity itself from roomId, the item value, the fee type
        // and the base URL that setParma receives. Confirm hands it back together with the typed
        // money, the meter flag and the month range.
        new AddExpenseDialog(getContext(), R.style.dialog, new AddExpenseDialog.OnCloseListener() {
            @Override
            public void Confirm(Dialog dialog, boolean confirm, PrepayMoneyEntity.DataEntity dataEntity,
                                String money, boolean isMonth, String startDate, String endDate, String feeType) {
                // Only a confirmed result changes listRoom. The dialog closes after the room list
                // and labels are updated.
                if (confirm) {
                    // 预交添加
                    addRoomCost(dataEntity,money,isMonth,startDate,endDate,feeType);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                // Cancel dismisses only when the dialog passes a true flag.
                if (confirm) {
                    dialog.dismiss();
                }
            }
        }).setTitle("添加预交").setParma(roomId,String.valueOf(entity.getValue()),entity.getFeeType(),getUrl()).setshow();
    }

    /**
     * 添加房间预缴明细
     *
     * @param solItemsEntity 房间明细
     * @param price          金额
     * @param isMonth        是否走表
     * @param StartTiem      开始时间
     * @param endTime        结束时间
     * @param feeType        收费类型
     */
    private void addRoomCost(PrepayMoneyEntity.DataEntity solItemsEntity, String price, boolean isMonth,
                             String StartTiem, String endTime, String feeType) {
        // Fee items of type 周期类 go through a date check first. Every other type goes to the else
        // branch with no date check.
        if (feeType.equals("周期类")) {
            // The check runs only when both months are present. If
            // DateContentUtils.isDateOneBigger reports the start as later than the end, a message
            // is shown and listRoom is left untouched.
            if (!StringUtil.isNull(StartTiem) && !StringUtil.isNull(endTime)
                    && DateContentUtils.isDateOneBigger(StartTiem, endTime)) {
                showDialog("预交截止月不能超过预交最大月份");
            } else {
                // 如果有数据则移除相同类别的数据
                if (listRoom.size() != 0) {
                    // Each entry is matched on the solItemsId of its first detail, so every entry
                    // needs at least one detail. Only the first match is removed, which keeps one
                    // prepayment per item.
                    for (int i = 0; i < listRoom.size(); i++) {
                        if (listRoom.get(i).getPreDetailList().get(0).getSolItemsId() == solItemsEntity.getPreDetailList().get(0).getSolItemsId()) {
                            listRoom.remove(i);
                            break;
                        }
                    }
                }
                // New and replaced entries are always appended, so a replaced item moves to the
                // end of the list.
                listRoom.add(solItemsEntity);
                // When isMonth is set, the price goes onto the 走表类 details of the new entry only.
                // Double.parseDouble throws NumberFormatException
                // on a non-numeric price, but it only runs when such a detail exists.
                for (int i = 0; i < listRoom.size(); i++) {
                    for (int j = 0; j < listRoom.get(i).getPreDetailList().size(); j++) {
                        // 如果是走表类并且是走表的则添加走表数据
                        if (listRoom.get(i) == solItemsEntity && (listRoom.get(i).getPreDetailList().get(j).getFeeType().equals("走表类")) && isMonth) {
                            // The entry-level money and the detail's currentMoney both become the
                            // typed amount. For example, price "80" makes both 80.0.
                            listRoom.get(i).setMoney(Double.parseDouble(price));
                            listRoom.get(i).getPreDetailList().get(j).setCurrentMoney(Double.parseDouble(price));
                        }
                    }
                }
                // The total is recomputed from every entry before the rows are updated.
                addRoomCall(listRoom);
                // 刷新RecycleView
                setRoomView(listRoom);
            }
        } else {
            // 如果有数据则移除相同类别的数据
            if (listRoom.size() != 0) {
                // Non-periodic items use the same replace-by-solItemsId rule, without the date
                // check.
                for (int i = 0; i < listRoom.size(); i++) {
                    if (listRoom.get(i).getPreDetailList().get(0).getSolItemsId() == solItemsEntity.getPreDetailList().get(0).getSolItemsId()) {
                        listRoom.remove(i);
                        break;
                    }
                }
            }
            listRoom.add(solItemsEntity);

            // The same metered-amount rule applies here: only details of the new entry that are of
            // type 走表类 take the typed price, and only when isMonth is set.
            for (int i = 0; i < listRoom.size(); i++) {
                for (int j = 0; j < listRoom.get(i).getPreDetailList().size(); j++) {
                    // 如果是走表类并且是走表的则添加走表数据
                    if (listRoom.get(i) == solItemsEntity && (listRoom.get(i).getPreDetailList().get(j).getFeeType().equals("走表类")) && isMonth) {
                        listRoom.get(i).setMoney(Double.parseDouble(price));
                        listRoom.get(i).getPreDetailList().get(j).setCurrentMoney(Double.parseDouble(price));
                    }
                }
            }
            addRoomCall(listRoom);
            // 刷新RecycleView
            setRoomView(listRoom);
        }
    }

    /**
     * 添加停车预缴明细
     *
     * @param bean      停车场明细
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param feeType   收费类型
     */
    private void addCarCost(CarPrePayMoneyEntity.DataBean bean, String startTime, String endTime, String feeType) {
        // Only the 周期类 type is handled. For any other feeType, listCar stays unchanged and no
        // message is shown.
        if (feeType.equals("周期类")) {
            if (!StringUtil.isNull(endTime)&& !StringUtil.isNull(startTime)
                    && DateContentUtils.isDateOneBigger(startTime, endTime)) {
                showDialog("预交截止月不能超过预交最大月份");
            } else {
                // 如果有数据则移除相同类别的数据
                if (listCar.size() != 0) {
                    // An entry is replaced only when both the solItemsId and the carId of its
                    // first detail match, so the same item for two cars stays as two entries.
                    for (int i = 0; i < listCar.size(); i++) {
                        if (listCar.get(i).getPreDetailList().get(0).getSolItemsId() == bean.getPreDetailList().get(0).getSolItemsId() &&
                                listCar.get(i).getPreDetailList().get(0).getCarId() == bean.getPreDetailList().get(0).getCarId()) {
                            listCar.remove(i);
                            break;
                        }
                    }
                }
                // The amount is whatever the dialog put on the bean. Unlike the room path, no
                // typed price is applied here.
                listCar.add(bean);

                addCarCall(listCar);
                //刷新RecycleViw
                setCarView(listCar);
            }
        }
    }

    /**
     * 传值给房间
     */
    private void setRoomView(List<PrepayMoneyEntity.DataEntity> list) {
        // All details from every chosen entry are flattened into payList. removeDuplicate then
        // drops repeats according to the detail class's equals and hashCode, and the order becomes
        // the HashSet's order.
        payList.clear();
        for (int i = 0; i < list.size(); i++) {
            payList.addAll(list.get(i).getPreDetailList());

        }
        // The details are converted to PaymentEntity by a fastjson round trip.
        // DisableCircularReferenceDetect writes a repeated object out in full instead of as a $ref
        // marker, so every element parses into a complete PaymentEntity.
        String paymentsJson = JSON.toJSONString(removeDuplicate(payList), SerializerFeature.DisableCircularReferenceDetect);
        List<PaymentEntity> payments = JSON.parseArray(paymentsJson, PaymentEntity.class);
        for (int i = 0; i < payments.size(); i++) {
            for (int j = 0; j < entities.size(); j++) {
                // Payments are matched to rows by mailName equal to the row name. A later payment
                // with the same name overwrites an earlier one, and rows with no match keep their
                // previous price and time.
                if (payments.get(i).getMailName().equals(entities.get(j).getName())) {
                    // The price is the double's string form, such as "120.0". The time reads
                    // "start ~ end".
                    entities.get(j).setPrice(payments.get(i).getCurrentMoney() + "");
                    entities.get(j).setTime(payments.get(i).getCurStartMonth() + " ~ " + payments.get(i).getCurEndMonth());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加房间预缴数据
     *
     * @param list 预缴数据
     */
    private void addRoomCall(List<PrepayMoneyEntity.DataEntity> list) {
        // The total is built with BigDecimal at each step, so 0.1 plus 0.2 gives 0.3 rather than a
        // long binary fraction.
        double price = 0.00;
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                price = BigDecimal.valueOf(price).add(BigDecimal.valueOf(list.get(i).getMoney())).doubleValue();
                // The label is rewritten on every pass of the loop, so only the value after the
                // last entry remains. A total of exactly zero shows the plain black label.
                if (price != 0) {
                    tvRoomPrice.setText("房间预交费用 (￥" + price + ")");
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
        // The activity receives the list and the total as text, for example "0.3", or "0.0" when
        // the list is empty.
        callBackValue.SendMessagePreValue(list, price + "");
    }

    /**
     * 传值给停车场
     */
    private void setCarView(List<CarPrePayMoneyEntity.DataBean> list) {
        String info;
        // Car details are flattened and deduplicated the same way as room details, then converted
        // to PayCarMentEntity.
        payCarList.clear();
        for (int i = 0; i < list.size(); i++) {
            payCarList.addAll(list.get(i).getPreDetailList());
        }
        String carPaymentsJson = JSON.toJSONString(removeCarDuplicate(payCarList), SerializerFeature.DisableCircularReferenceDetect);
        List<PayCarMentEntity> carPayments = JSON.parseArray(carPaymentsJson,PayCarMentEntity.class);
        // The outer loop runs over rows and the inner loop over payments, so one row can collect
        // several cars' payments.
        for (int i = 0; i < beans.size(); i++) {
            // A fresh list is made for each row, but it is attached only when at least one payment
            // matches. Rows with no match keep their old list, price and info.
            List<CarSolItemsEntity.DataBean.DataEntity> dataBeans = new ArrayList<>();
            dataBeans.clear();
            info = "";
            double price =0;
            for (int j = 0; j < carPayments.size(); j++) {
                if (carPayments.get(j).getMailName().equals(beans.get(i).getName())) {
                    CarSolItemsEntity.DataBean.DataEntity dataBean = new CarSolItemsEntity.DataBean.DataEntity();
                    dataBean.setCarnum(carPayments.get(j).getCarnum());
                    dataBean.setCurEndMonth(carPayments.get(j).getCurEndMonth());
                    dataBean.setCurrentMoney(carPayments.get(j).getCurrentMoney());
                    dataBean.setCurStartMonth(carPayments.get(j).getCurStartMonth());
                    // The price adds up over the matching payments. For example, 50.0 and 30.0
                    // leave the row price at 80.0.
                    price =  price +carPayments.get(j).getCurrentMoney();
                    beans.get(i).setPrice(price);
                    dataBeans.add(dataBean);
                    // Each match adds a block such as "\nA1:  ￥50.0  (start ~ end);\n", so blocks
                    // are separated by blank lines.
                    info = info  + "\n" + carPayments.get(j).getCarnum() + ":  ￥" + carPayments.get(j).getCurrentMoney() +
                            "  (" + carPayments.get(j).getCurStartMonth() + " ~ " + carPayments.get(j).getCurEndMonth() + ");\n";
                    beans.get(i).setInfo(info);
                    beans.get(i).setList(dataBeans);

                }
            }
        }
        // The row models are changed in place, so a single notify is enough to show the new
        // values.
        proAdapter.notifyDataSetChanged();
    }


    /**
     * 车辆停车预缴数据
     * @param list 车辆停车预缴数据
     */
    private void addCarCall(List<CarPrePayMoneyEntity.DataBean> list) {
        // The parking total uses plain double addition, without the BigDecimal steps used for
        // rooms. It otherwise follows the same label and callback rules.
        double price = 0.00;
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                price = price + list.get(i).getMoney();
                if (price != 0) {
                    tvCarPrice.setText("停车场费用 (￥" + price + ")");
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
        callBackValue.SendMessageCarPreValue(list, price + "");
    }

    /**
     * 获取传递预缴信息的回调
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CallBackGetPreValue, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        callBackValue = (CallBackGetPreValue) getActivity();
    }


    /**
     * @param list 去掉重复数据
     */
    public List<PrepayMoneyEntity.DataEntity.PreDetailListEntity> removeDuplicate(List<PrepayMoneyEntity.DataEntity.PreDetailListEntity> list) {
        // The list passed in is changed in place and returned. Its order afterwards is the
        // HashSet's iteration order.
        HashSet<PrepayMoneyEntity.DataEntity.PreDetailListEntity> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }
    /**
     * @param list 去掉重复数据
     */
    public List<CarPrePayMoneyEntity.DataBean.PreDetailListBean> removeCarDuplicate(List<CarPrePayMoneyEntity.DataBean.PreDetailListBean> list) {
        // This is the same in-place deduplication as for rooms, applied to parking details.
        HashSet<CarPrePayMoneyEntity.DataBean.PreDetailListBean> h = new HashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }
    /**
     * 获取房间预缴项目
     *
     * @param roomId 房间编号
     */
    private void getRoomSolItems(String roomId) {
        // The progress dialog closes on success. Failures replace it with an error or a warning
        // from DialogUtils.
        dialogUtils.showProgressDialog();
        OkHttpUtils.get().url(getUrl() + "/api/FeePayApp/GetSolItemsListByRoomId")
                .addParam("roomId", roomId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                dialogUtils.showError(validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // Success and the data list decide what the room section shows. An empty list
                // hides the room card, and a failed result keeps it visible with a warning.
                SolItemsEntity entity = JSON.parseObject(response, SolItemsEntity.class);
                if (entity.isSuccess()) {
                    dialogUtils.dismiss();
                    if (entity.getData().size()==0){
                        cardViewOne.setVisibility(View.GONE);
                    }else {
                        cardViewOne.setVisibility(View.VISIBLE);
                    }
                    // The same response list goes to entities and to the adapter, so values that
                    // setRoomView writes into entities reach the adapter's rows.
                    entities = entity.getData();
                    adapter.setList(entity.getData());
                    // The adapter is attached again on every load, including each refresh.
                    recycleAccepting.setAdapter(adapter);
                } else {
                    cardViewOne.setVisibility(View.VISIBLE);
                    dialogUtils.showWarning();
                }
            }
        });
    }

    /**
     * 添加停车场弹框
     */
    private void addCarDialog(CarSolItemsEntity.DataBean bean) {
        // This mirrors addDialog for parking items. The dialog returns a ready bean and a month
        // range, but no price or meter flag.
        new AddCarPriceDialog(getContext(), R.style.dialog, new AddCarPriceDialog.OnCloseListener() {
            @Override
            public void Confirm(Dialog dialog, boolean confirm, CarPrePayMoneyEntity.DataBean dataEntity, String startTime, String endTime, String feeType) {
                if (confirm) {
                    // The dialog closes only after listCar and the parking rows are updated.
                    addCarCost(dataEntity, startTime, endTime, feeType);
                    dialog.dismiss();
                }
            }

            @Override
            public void Cancel(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                }
            }
        }).setTitle("添加预交").setParma(roomId, String.valueOf(bean.getValue()), bean.getFeeType(), getUrl()).setshow();
    }

    /**
     * 查询停车场预交项目
     * @param roomId 房间编号
     */
    private void GetCarSolItems(String roomId){
        // No progress dialog is shown here, and onError is empty, so a failed request leaves the
        // parking section as it was.
        OkHttpUtils.get().url(getUrl() + "/api/FeePayApp/GetCarSolItemsListByRoomId")
                .addParam("roomId", roomId).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CarSolItemsEntity entity = JSON.parseObject(response,CarSolItemsEntity.class);
                if (entity.isSuccess()){
                    // beans is replaced before the visibility changes, so setCarView always works
                    // on the latest response list.
                    beans = entity.getData();
                    if (entity.getData().size()==0){
                        cardView.setVisibility(View.GONE);
                        layoutCarPrice.setVisibility(View.GONE);
                    }else {
                        cardView.setVisibility(View.VISIBLE);
                        layoutCarPrice.setVisibility(View.VISIBLE);
                    }
                    proAdapter.setList(entity.getData());
                    recycleParkingCost.setAdapter(proAdapter);
                }else {
                    // A failed result hides both the parking card and the parking total.
                    cardView.setVisibility(View.GONE);
                    layoutCarPrice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }
        });
    }
    // Map 的值转 String,用逗号分隔
    public static String listToString(Map<String, String> map) {
        // 首先判断 map是否为空
        if (map == null) {
            // A null map returns an empty string. An empty map also returns one, because the
            // builder stays empty.
            return "";
        } else {
            // Joins the values in the map's iteration order. For example, values "x" and "y" give
            // "x,y".
            StringBuilder stringBuilder = new StringBuilder();
            // 判断的 map 中的key是否是第一个,是第一个不用加逗号,反之加逗号
            boolean isFirst = true;

            for (Map.Entry<String, String> carSpanList : map.entrySet()) {
                if (isFirst) {
                    // 第一个不添加逗号,反之添加
                    isFirst = false;
                } else {
                    // A comma goes before every value except the first, so the result never starts
                    // or ends with a comma.
                    stringBuilder.append(",");
                }
                stringBuilder.append(carSpanList.getValue());
            }

            return stringBuilder.toString();
        }

    }
}
