/*
 * Shows a lease contract's details and, while the contract waits for review, lets the user submit
 * an audit decision. initView reads the contract id and state from the launching Intent and binds
 * every view. It then starts five independent GET requests: the main detail and four lists (fee
 * standards, rent-free periods, deposits and audit records), and each response fills only its own
 * section. The detail response drives setView, which may call AddText to build rows for extra
 * fields, and some rows start a dictionary lookup that later replaces a stored value with its
 * name. A successful audit POST ends the activity with result code 105.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.ContractAuditRecordAdapter;
import com.galnolix.app.jqsoftapp.adapter.ContractDepositAdapter;
import com.galnolix.app.jqsoftapp.adapter.ContractFeeAdapter;
import com.galnolix.app.jqsoftapp.adapter.ContractRentFreeAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.entity.ContactDetailEntity;
import com.galnolix.app.jqsoftapp.entity.ContractAuditRecordEntity;
import com.galnolix.app.jqsoftapp.entity.ContractDepositEntity;
import com.galnolix.app.jqsoftapp.entity.ContractFeeEntity;
import com.galnolix.app.jqsoftapp.entity.ContractRentFreeEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.WordBookEntity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.MessageDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ContactDetailActivity extends BaseActivity {


    private Context context;
    /**
     * id comes from the actFlag extra and is sent as the contract id to every request. state comes
     * from the state extra and decides both whether the audit action appears and which remark
     * sections setView shows. userId is read from shared preferences. shState holds the audit
     * choice, "1" or "0", written by the dialog's radio buttons.
     */
    private String id, state, userId, shState;
    private TextView etConStopCause, etZfRemark, tvJzArgv, tvIsRelet, tvChangeRemark,
            tvConType, tvConNumber, tvCreateDate, tvConA, tvConALocation, tvConB, tvConBLocation,
            tvConBCardId, tvConBPhone, tvConRoomNumbers, tvRoomNumber, tvSfArgv, tvConDateStart,
            tvConDateEnd, tvConYear, tvConPriceMoney, tvConIsIncrease, tvConUseYT, tvZxStartDate,
            tvZxEndDate, tvZxIsConFee, tvZxIsWYFee, tvFyscType, tvReletRemark, tvIsChange;
    private LinearLayout layoutCustome, layoutGj, layoutDeposi, layoutRentFree, layoutContractFee,
            layoutConStopCause, layoutZfRemark, layoutRelet, layoutChange, layoutAuditRecord;
    private ContractFeeAdapter adapter;
    private ContractRentFreeAdapter freeAdapter;
    private ContractDepositAdapter depositAdapter;
    private ContractAuditRecordAdapter recordAdapter;
    private RecyclerView recycleContractFee, recycleRentFree, recycleDeposi, recycleAuditRecord;
    /**
     * Set only in showDialogs after a successful audit; the back arrow and the back key check it
     * to decide whether to report result code 105 before finishing.
     */
    private boolean iSsh = false;
    /**
     * Holds whichever dialog was shown last, fee-standard or audit; the cancel and confirm
     * handlers dismiss through this field rather than through the dialog passed to onBind.
     */
    private CustomDialog customDialog;
    private DialogUtils dialogUtils;

    @Override
    public void initView() {
        super.initView();
        context = this;
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true)
                .init();
        // The contract id arrives under the extra key actFlag, and both extras are read before any
        // request below uses them.
        id = getIntent().getStringExtra("actFlag");
        state = getIntent().getStringExtra("state");
        LinearLayout layout_back = findViewById(R.id.layout_back);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);
        tvConType = findViewById(R.id.tv_conType);
        tvConNumber = findViewById(R.id.tv_conNumber);
        tvCreateDate = findViewById(R.id.tv_createDate);
        tvConA = findViewById(R.id.tv_conA);
        tvConALocation = findViewById(R.id.tv_conALocation);
        tvConB = findViewById(R.id.tv_conB);
        tvConBLocation = findViewById(R.id.tv_conBLocation);
        tvConBCardId = findViewById(R.id.tv_conBCardId);
        tvConBPhone = findViewById(R.id.tv_conBPhone);
        tvConRoomNumbers = findViewById(R.id.tv_conRoomNumbers);
        tvRoomNumber = findViewById(R.id.tv_roomNumber);
        tvJzArgv = findViewById(R.id.tv_jzArgv);
        tvSfArgv = findViewById(R.id.tv_sfArgv);
        tvConDateStart = findViewById(R.id.tv_conDateStart);
        tvConDateEnd = findViewById(R.id.tv_conDateEnd);
        tvConYear = findViewById(R.id.tv_conYear);
        tvConPriceMoney = findViewById(R.id.tv_conPriceMoney);
        tvConIsIncrease = findViewById(R.id.tv_conIsIncrease);
        tvConUseYT = findViewById(R.id.tv_conUseYT);
        tvZxStartDate = findViewById(R.id.tv_zxStartDate);
        tvZxEndDate = findViewById(R.id.tv_zxEndDate);
        tvZxIsConFee = findViewById(R.id.tv_zxIsConFee);
        tvZxIsWYFee = findViewById(R.id.tv_zxIsWYFee);
        tvFyscType = findViewById(R.id.tv_fyscType);
        layoutGj = findViewById(R.id.layout_gj);
        layoutCustome = findViewById(R.id.layout_custome);
        tvIsRelet = findViewById(R.id.tv_isRelet);
        tvReletRemark = findViewById(R.id.tv_reletRemark);
        tvIsChange = findViewById(R.id.tv_isChange);
        tvChangeRemark = findViewById(R.id.tv_changeRemark);
        recycleContractFee = findViewById(R.id.recycle_ContractFee);
        recycleRentFree = findViewById(R.id.recycle_RentFree);
        recycleDeposi = findViewById(R.id.recycle_Deposi);
        recycleAuditRecord = findViewById(R.id.recycle_AuditRecord);
        etConStopCause = findViewById(R.id.et_conStopCause);
        etZfRemark = findViewById(R.id.et_zfRemark);
        layoutZfRemark = findViewById(R.id.layout_zfRemark);
        layoutAuditRecord = findViewById(R.id.layout_AuditRecord);
        layoutRelet = findViewById(R.id.layout_relet);
        layoutChange = findViewById(R.id.layout_Change);
        layoutConStopCause = findViewById(R.id.layout_conStopCause);
        layoutContractFee = findViewById(R.id.layout_ContractFee);
        layoutRentFree = findViewById(R.id.layout_RentFree);
        layoutDeposi = findViewById(R.id.layout_Deposi);
        tv_center.setText("合同详细信息");
        dialogUtils = new DialogUtils(context);

        // userId falls back to an empty string when nothing is stored, and it is used only as a
        // parameter of the audit POST.
        SPUtil spUtil = new SPUtil(context);
        userId = spUtil.getString("userId", "");

        // Each of the four lists gets its own vertical LinearLayoutManager, because a RecyclerView
        // cannot share its layout manager with another one; nested scrolling is turned off and
        // focus is refused on each list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleContractFee.setLayoutManager(layoutManager);
        recycleContractFee.setHasFixedSize(true);
        recycleContractFee.setNestedScrollingEnabled(false);
        recycleContractFee.setFocusable(false);
        // The adapter is created here but attached to recycleContractFee only after GetContractFee
        // returns a non-empty list, so the list stays empty until then.
        adapter = new ContractFeeAdapter(context);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycleRentFree.setLayoutManager(layoutManager2);
        recycleRentFree.setHasFixedSize(true);
        recycleRentFree.setNestedScrollingEnabled(false);
        recycleRentFree.setFocusable(false);
        freeAdapter = new ContractRentFreeAdapter(context);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recycleDeposi.setLayoutManager(layoutManager3);
        recycleDeposi.setHasFixedSize(true);
        recycleDeposi.setNestedScrollingEnabled(false);
        recycleDeposi.setFocusable(false);
        depositAdapter = new ContractDepositAdapter(context);

        LinearLayoutManager layoutManager4 = new LinearLayoutManager(context);
        layoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        recycleAuditRecord.setLayoutManager(layoutManager4);
        recycleAuditRecord.setHasFixedSize(true);
        recycleAuditRecord.setNestedScrollingEnabled(false);
        recycleAuditRecord.setFocusable(false);
        recordAdapter = new ContractAuditRecordAdapter(context);
        // The five loads below run independently and may complete in any order; each one touches
        // only its own section, so they need no ordering between them.
        GetContactDetail(id);
        GetContractFee(id);
        // Tapping a fee row opens a read-only dialog that copies seven fields of the tapped entry
        // into its views; its only button closes it through customDialog.
        adapter.setClickCallBack(new ContractFeeAdapter.OnClickCallBack() {
            @Override
            public void Click(final ContractFeeEntity.DataEntity data) {
                customDialog = CustomDialog.show(context, R.layout.dialog_contract_fee, new CustomDialog.BindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View contentView) {
                        TextView title = contentView.findViewById(R.id.txt_dialog_title);
                        TextView tvRoomInfo = contentView.findViewById(R.id.tv_roomInfo);
                        TextView tvMailName = contentView.findViewById(R.id.tv_mailName);
                        TextView tvName = contentView.findViewById(R.id.tv_name);
                        TextView tvPrice = contentView.findViewById(R.id.tv_price);
                        TextView tvPeriod = contentView.findViewById(R.id.tv_period);
                        TextView tvMult = contentView.findViewById(R.id.tv_mult);
                        TextView tvCreateType = contentView.findViewById(R.id.tv_createType);
                        TextView btn_cancel = contentView.findViewById(R.id.btn_selectNegative);
                        title.setText("合同计费标准");
                        tvRoomInfo.setText(data.getRoomInfo());
                        tvMailName.setText(data.getMailName());
                        tvName.setText(data.getName());
                        tvPrice.setText(data.getPrice());
                        tvPeriod.setText(data.getPeriod());
                        tvMult.setText(data.getMult());
                        tvCreateType.setText(data.getCreateType());

                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.doDismiss();
                            }
                        });
                    }
                });

            }
        });
        GetContractRentFreeList(id);
        // Rows in the rent-free, deposit and audit record lists get empty click handlers, so
        // tapping them does nothing.
        freeAdapter.setClickCallBack(new ContractRentFreeAdapter.OnClickCallBack() {
            @Override
            public void Click(ContractRentFreeEntity.DataEntity data) {

            }
        });
        GetContractDepositList(id);
        depositAdapter.setClickCallBack(new ContractDepositAdapter.OnClickCallBack() {
            @Override
            public void Click(ContractDepositEntity.DataEntity data) {

            }
        });
        GetContractAuditRecord(id);
        recordAdapter.setClickCallBack(new ContractAuditRecordAdapter.OnClickCallBack() {
            @Override
            public void Click(ContractAuditRecordEntity.DataEntity data) {

            }
        });

        // The audit action is offered only when the state extra is 待审 or 审核中; in any other state
        // the right-hand title text keeps its layout value and gets no listener. state must be
        // non-null here because equals is called on it.
        if (state.equals("待审") || state.equals("审核中")) {
            tv_right.setText("审核");
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The audit dialog is built from the layout dialog_backfee_audit; its radio
                    // buttons write shState and its confirm button reads it.
                    customDialog = CustomDialog.show(context, R.layout.dialog_backfee_audit, new CustomDialog.BindView() {
                        @Override
                        public void onBind(CustomDialog dialog, View v) {

                            TextView title = v.findViewById(R.id.txt_title);
                            RadioGroup rg_select = v.findViewById(R.id.rg_select);
                            final RadioButton id_cb_select_ok = v.findViewById(R.id.id_cb_select_ok);
                            final RadioButton id_cb_select_no = v.findViewById(R.id.id_cb_select_no);
                            final EditText content = v.findViewById(R.id.txt_idea);
                            TextView btn_cancel = v.findViewById(R.id.btn_selectNegative);
                            TextView btn_ok = v.findViewById(R.id.btn_selectPositive);
                            title.setText("合同审核");

                            // Seeds shState from whichever radio button the layout checks at
                            // first; if neither is checked, shState keeps its earlier value, which
                            // is null until a choice is made.
                            if (id_cb_select_ok.isChecked()) {
                                shState = "1";
                            }
                            if (id_cb_select_no.isChecked()) {
                                shState = "0";
                            }
                            //设置单选框的点击事件
                            rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    // The change listener overrides that seed, mapping the ok
                                    // button to "1" and the no button to "0".
                                    if (checkedId == id_cb_select_ok.getId()) {
                                        shState = "1";
                                    } else if (checkedId == id_cb_select_no.getId()) {
                                        shState = "0";
                                    }

                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.doDismiss();
                                }
                            });
                            // The dialog is dismissed before the request, and the progress dialog
                            // shown by ContractAudit takes its place; the typed opinion is sent as
                            // idea even when it is empty.
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    customDialog.doDismiss();
                                    ContractAudit(id, userId, content.getText().toString(), shState);
                                }
                            });
                        }
                    });
                }
            });
        }
        // The back arrow mirrors onKeyDown: result 105 is set only after a successful audit, and
        // otherwise the activity finishes with no result set.
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSsh) {
                    setResult(105, new Intent());
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 合同审核成功提示框
     *
     * @param msg
     */
    private void showDialogs(final String msg) {
        // On success nothing else happens until the user taps the button; only then is iSsh set,
        // result 105 given to the caller and the activity closed. msg is the data string the
        // server returned.
        MessageDialog.show(context, "消息提示", msg, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iSsh = true;
                setResult(105, new Intent());
                finish();
            }
        });
    }

    /**
     * 获取合同详细信息
     *
     * @param id
     */
    private void GetContactDetail(String id) {
        // Only this request and the audit POST show the progress dialog, and every branch below
        // dismisses it so it never stays on screen.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetContactDetail")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        dialogUtils.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogE("获取合同详细信息:" + response);
                        ContactDetailEntity contactDetailEntity = JSON.parseObject(response, ContactDetailEntity.class);
                        // The page fields are filled only when the server reports success; on
                        // failure or a network error the progress dialog is removed and the views
                        // keep their layout values.
                        if (contactDetailEntity.isSuccess()) {
                            dialogUtils.dismiss();
                            setView(contactDetailEntity.getData());
                        } else {
                            dialogUtils.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取合同费用标准
     *
     * @param id
     */
    private void GetContractFee(String id) {
        // The section is shown and the adapter attached only for a successful, non-empty list; a
        // failed result or an empty list hides the section, while a network error leaves its
        // visibility unchanged. For example, a successful response with two entries shows
        // layoutContractFee with two rows, and zero entries hides it.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetContractFee")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContractFeeEntity contractFeeEntity = JSON.parseObject(response, ContractFeeEntity.class);
                        if (contractFeeEntity.isSuccess()) {
                            if (contractFeeEntity.getData().size() != 0) {
                                layoutContractFee.setVisibility(View.VISIBLE);
                                adapter.setList(contractFeeEntity.getData());
                                recycleContractFee.setAdapter(adapter);
                            } else {
                                layoutContractFee.setVisibility(View.GONE);
                            }
                        } else {
                            layoutContractFee.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取合同免租期
     *
     * @param id
     */
    private void GetContractRentFreeList(String id) {
        // Same visibility rules as GetContractFee, applied to layoutRentFree and freeAdapter.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetContractRentFreeList")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContractRentFreeEntity contractRentFreeEntity = JSON.parseObject(response, ContractRentFreeEntity.class);
                        if (contractRentFreeEntity.isSuccess()) {
                            if (contractRentFreeEntity.getData().size() != 0) {
                                layoutRentFree.setVisibility(View.VISIBLE);
                                freeAdapter.setList(contractRentFreeEntity.getData());
                                recycleRentFree.setAdapter(freeAdapter);
                            } else {
                                layoutRentFree.setVisibility(View.GONE);
                            }
                        } else {
                            layoutRentFree.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取合同押金
     *
     * @param id
     */
    private void GetContractDepositList(String id) {
        // Same visibility rules as GetContractFee, applied to layoutDeposi and depositAdapter.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetContractDepositList")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContractDepositEntity contractDepositEntity = JSON.parseObject(response, ContractDepositEntity.class);
                        if (contractDepositEntity.isSuccess()) {
                            if (contractDepositEntity.getData().size() != 0) {
                                layoutDeposi.setVisibility(View.VISIBLE);
                                depositAdapter.setList(contractDepositEntity.getData());
                                recycleDeposi.setAdapter(depositAdapter);
                            } else {
                                layoutDeposi.setVisibility(View.GONE);
                            }
                        } else {
                            layoutDeposi.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取合同审核记录
     *
     * @param id
     */
    private void GetContractAuditRecord(String id) {
        // Same visibility rules as GetContractFee, applied to layoutAuditRecord and recordAdapter.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/LeaseApp/GetContractAuditRecord")
                .addParam("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ContractAuditRecordEntity contractAuditRecordEntity = JSON.parseObject(response, ContractAuditRecordEntity.class);
                        if (contractAuditRecordEntity.isSuccess()) {
                            if (contractAuditRecordEntity.getData().size() != 0) {
                                layoutAuditRecord.setVisibility(View.VISIBLE);
                                recordAdapter.setList(contractAuditRecordEntity.getData());
                                recycleAuditRecord.setAdapter(recordAdapter);
                            } else {
                                layoutAuditRecord.setVisibility(View.GONE);
                            }
                        } else {
                            layoutAuditRecord.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * 合同审核
     *
     * @param id
     */
    private void ContractAudit(String id, String userId, String idea, String shState) {
        // Posts the decision as form parameters; shState is sent as currently held, so the server
        // receives whatever the radio buttons last set.
        dialogUtils.showProgressDialog();
        OkHttpUtils
                .post()
                .url(getUrl() + "/api/LeaseApp/ContractAudit")
                .addParam("id", id)
                .addParam("userId", userId)
                .addParam("idea", idea)
                .addParam("shState", shState)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // A network error and a server-side failure both remove the progress
                        // dialog and tell the user the audit was not submitted.
                        dialogUtils.dismiss();
                        showToast("审核提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultDataEntity resultData = JSON.parseObject(response, ResultDataEntity.class);
                        // Success shows the server's message, and the activity finishes once the
                        // user acknowledges it; failure keeps the activity open, so the title
                        // button can be used again.
                        if (resultData.isSuccess()) {
                            dialogUtils.dismiss();
                            showDialogs(resultData.getData());
                        } else {
                            dialogUtils.dismiss();
                            showToast("审核提交失败");
                        }
                    }
                });
    }

    /**
     * Copies the detail entity into the views, then shows or hides optional sections. The stop
     * cause and void remark depend on the state extra, not on the response, while the renewal,
     * change and custom-field sections depend on values in the response.
     */
    private void setView(ContactDetailEntity.DataEntity dataEntity) {
        tvConType.setText(dataEntity.getConType());
        tvConNumber.setText(dataEntity.getConNumber());
        tvCreateDate.setText(dataEntity.getCreateDate());
        tvConA.setText(dataEntity.getConA());
        tvConALocation.setText(dataEntity.getConALocation());
        tvConB.setText(dataEntity.getConB());
        tvConBLocation.setText(dataEntity.getConBLocation());
        tvConBCardId.setText(dataEntity.getConBCardId());
        tvConBPhone.setText(dataEntity.getConBPhone());
        tvConRoomNumbers.setText(dataEntity.getConRoomNumbers());
        tvRoomNumber.setText(dataEntity.getRoomNumber());

        tvJzArgv.setText(dataEntity.getJzArgv());
        tvSfArgv.setText(dataEntity.getSfArgv());
        tvConDateStart.setText(dataEntity.getConDateStart());
        tvConDateEnd.setText(dataEntity.getConDateEnd());
        // Concatenating with "" turns these non-text values into text; an int passed straight to
        // setText would be treated as a string resource id.
        tvConYear.setText(dataEntity.getConYear() + "");
        tvConPriceMoney.setText(dataEntity.getConPriceMoney() + "");
        tvConIsIncrease.setText(dataEntity.getConIsIncrease());
        tvConUseYT.setText(dataEntity.getConUseYT() + "");
        tvZxStartDate.setText(dataEntity.getZxStartDate());
        tvZxEndDate.setText(dataEntity.getZxEndDate());
        tvZxIsConFee.setText(dataEntity.getZxIsConFee());
        tvZxIsWYFee.setText(dataEntity.getZxIsWYFee());
        tvFyscType.setText(dataEntity.getFyscType());


        // Only the state value 终止 reveals the stop cause and only 作废 reveals the void remark, so
        // at most one of the two sections is visible.
        if (state.equals("终止")) {
            layoutConStopCause.setVisibility(View.VISIBLE);
            etConStopCause.setText(dataEntity.getConStopCause());
        } else {
            layoutConStopCause.setVisibility(View.GONE);
        }

        if (state.equals("作废")) {
            layoutZfRemark.setVisibility(View.VISIBLE);
            etZfRemark.setText(dataEntity.getZfRemark());
        } else {
            layoutZfRemark.setVisibility(View.GONE);
        }

        // Renewal details are shown only when isRelet is exactly 1, with the label fixed to 是; any
        // other value hides the whole section. isChange below follows the same rule.
        if (dataEntity.getIsRelet() == 1) {
            layoutRelet.setVisibility(View.VISIBLE);
            tvIsRelet.setText("是");
            tvReletRemark.setText(dataEntity.getReletRemark());
        } else {
            layoutRelet.setVisibility(View.GONE);
        }

        if (dataEntity.getIsChange() == 1) {
            layoutChange.setVisibility(View.VISIBLE);
            tvIsChange.setText("是");
            tvChangeRemark.setText(dataEntity.getChangeRemark());
        } else {
            layoutChange.setVisibility(View.GONE);
        }

        // A null or empty dList hides layoutGj; a non-empty list builds the rows but leaves
        // layoutGj's visibility as the layout sets it.
        if (dataEntity.getDList() != null) {
            if (dataEntity.getDList().size() != 0) {
                AddText(dataEntity.getDList());
            } else {
                layoutGj.setVisibility(View.GONE);
            }
        } else {
            layoutGj.setVisibility(View.GONE);
        }
    }

    /**
     * 动态添加textview
     *
     * @param dList
     */
    private void AddText(List<ContactDetailEntity.DataEntity.DListEntity> dList) {

        /**
         * 外view
         */
        LinearLayout layout = new LinearLayout(context);
        // The outer vertical container holds one row per entry and is appended to layoutCustome as
        // a single block, so a second call to AddText adds another block instead of replacing the
        // first.
        LinearLayout.LayoutParams layout_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // px is 5 raw pixels, not density-independent units, and it sets the margins and padding
        // at both levels.
        int px = (int) 5.0f;
        layout_Params.setMargins(0, px, 0, 0);
        layout.setLayoutParams(layout_Params);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        layout.setPadding(px, px, px, px);
        layout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < dList.size(); i++) {

            /**
             * 内view
             */

            LinearLayout layout_x = new LinearLayout(context);
            // Each row is horizontal: the name sits on the left, sized to its text, and the value
            // fills the remaining width, aligned right; both views are 100 pixels tall.
            LinearLayout.LayoutParams layout_x_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layout_x_Params.setMargins(0, px, 0, 0);
            layout_x.setGravity(Gravity.CENTER_VERTICAL);
            layout_x.setLayoutParams(layout_x_Params);
            layout_x.setBackgroundColor(Color.parseColor("#ffffff"));
            layout_x.setPadding(px, px, px, px);
            layout_x.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100);
            textView.setLayoutParams(nameParams);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextColor(getResources().getColor(R.color.color_000000));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(px, 0, 0, 0);
            textView.setTextSize(15);
            textView.setText(dList.get(i).getName() + "");

            TextView textView2 = new TextView(context);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
            textView2.setLayoutParams(valueParams);
            textView2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView2.setPadding(px, 0, 0, 0);

            // Entries whose text type is 下拉列表 are resolved through the dictionary named by the
            // entry's store name, so their value view starts empty and is filled when
            // GetWordBookCarType answers; every other type shows its value directly.
            if (dList.get(i).getTextType().equals("下拉列表")) {
                GetWordBookCarType(dList.get(i).getStoreName(), dList.get(i).getValue(), textView2);
            } else {
                textView2.setText(dList.get(i).getValue());
            }
            layout_x.addView(textView);
            layout_x.addView(textView2);
            // The value view is stored as the row's tag, so code holding the row can reach it
            // without searching its children.
            layout_x.setTag(textView2);

            /**
             * 将内view添加到外view
             */
            layout.addView(layout_x);
        }
        layoutCustome.addView(layout);

    }

    /**
     * 动态字典
     *
     * @param type
     */
    private void GetWordBookCarType(String type, final String value, final TextView textView) {
        // Fetches the dictionary for the given type and writes the name of the entry whose value
        // matches. With no match, a failed result or a network error, the view stays as it was,
        // which is empty for rows built by AddText.
        OkHttpUtils
                .get()
                .url(getUrl() + "/api/CustomerApp/GetWordBook")
                .addParam("type", type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WordBookEntity wordBookEntity = JSON.parseObject(response, WordBookEntity.class);
                        if (wordBookEntity.isSuccess()) {
                            for (int i = 0; i < wordBookEntity.getData().size(); i++) {
                                // Each entry value is turned into text before the comparison. For
                                // example, value "2" checked against entries with values 1 and 2
                                // selects the second. If several entries match, the last one wins
                                // because the loop does not stop.
                                if (value.equals(wordBookEntity.getData().get(i).getValue() + "")) {
                                    textView.setText(wordBookEntity.getData().get(i).getName());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected int getFragmentContentId() {
        // No fragment container id is supplied for this screen.
        return 0;
    }

    @Override
    protected int getContentViewId() {
        // Every findViewById call in initView relies on ids from this layout.
        return R.layout.activity_contact_detail;
    }

    //监听物理键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key the same way as the back arrow. The method returns true for every
        // key code, so no key event is passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (iSsh) {
                setResult(105, new Intent());
                finish();
            } else {
                finish();
            }
        }
        return true;
    }
}
