/*
 * Records that a device upkeep plan has been carried out. The start time is filled from the server
 * clock and can be changed with a date picker, then posted with a description against the plan id
 * passed under "actFlag". A successful post stores the returned upkeep id and, once the user
 * confirms the message, returns result 101 and closes. When a screen started with request code 102
 * returns 101, the upkeep item list for that stored id is fetched and only then attached to the
 * RecyclerView.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.UpkeepImplementAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.SystemTimeEntity;
import com.galnolix.app.jqsoftapp.entity.UpkeepImplementListEntity;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

	public class UpkeepImplementActivity extends BaseActivity {

	private RecyclerView recycleImplement;
	private TextView tvTimeStart;
	private ImageView ivDateStart;
	private EditText etDescription;
	private UpkeepImplementAdapter adapter;

	private DialogUtils dialogUtils;
	/**
	 * planId comes from the Intent. upKeepId is set only by a successful post whose data is not
	 * null, and it is the key for reloading the item list.
	 */
	private String userId,planId,upKeepId;
	private Context context;
	@Override
	public void initView() {
		super.initView();
		context=this;
		ImmersionBar.with(this).
				statusBarColor(R.color.recommendTitleColor).  //指定状态栏颜色
				fitsSystemWindows(true).   //状态栏不覆盖标题栏
				init();
		planId=getIntent().getStringExtra("actFlag");
		LinearLayout layout_back = (LinearLayout) findViewById(R.id.layout_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_center);
		recycleImplement = (RecyclerView) findViewById(R.id.recycle_Implement);
		tvTimeStart = (TextView) findViewById(R.id.tv_time_start);
		ivDateStart = (ImageView) findViewById(R.id.iv_date_start);
		etDescription = (EditText) findViewById(R.id.et_description);
		Button btn_commit = (Button) findViewById(R.id.btn_commit);
		tv_title.setText("设备保养基本信息录入");
		SPUtil spUtil = new SPUtil(context);
		dialogUtils = new DialogUtils(context);
		userId=spUtil.getString("userId", "");

		// The server time loads asynchronously, so if the user picks a date before it arrives, the
		// response can overwrite it.
		GetSystemTime();
		selectTime();
		btn_commit.setOnClickListener(v -> {
			// No field is checked, so the shown time and the description are posted as they are,
			// even when empty.
			UpkeepImplement(userId,planId,tvTimeStart.getText().toString(),
					etDescription.getText().toString());
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recycleImplement.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//列表布局
		// Created here but attached to the RecyclerView only after GetUpkeepImplementList
		// succeeds, so the list stays blank until then.
		adapter = new UpkeepImplementAdapter(context);

		// The row click handler is empty, so tapping a row does nothing.
		adapter.setClick((entity, id) -> {});

		layout_back.setOnClickListener((view) -> finish());
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_upkeep_implement;
	}

	@Override
	protected int getFragmentContentId() {
		return 0;
	}
	private void selectTime() {
		ivDateStart.setOnClickListener(new View.OnClickListener() {
			// Built once together with the listener, so the picker opens at the date the screen
			// was created.
			final Calendar c = Calendar.getInstance();
			@Override
			public void onClick(View view) {
				CustomeDateDialog  dateDialog = new CustomeDateDialog(context, 0, (datePicker, year, month, day) -> {
					String date = year + "-" + month + "-" + day;
					// Keeps whatever follows the first "*" in the current date-time string as the
					// time of day. If there is no "*", indexOf gives -1, the substring starts at 0
					// and the whole string is appended.
					String s = DateContentUtils.getTodayDateHms()
							.substring(DateContentUtils.getTodayDateHms().indexOf("*") + 1);
					tvTimeStart.setText(date + " " + s);
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
				dateDialog.show();
			}
		});
	}


	/**
	 * 提交数据
	 */
	private void UpkeepImplement(String userId, String id, String opTime, String description) {
		dialogUtils.showProgressDialog();
		OkHttpUtils.post()
				.url(getUrl()+ "/api/DeviceApp/UpkeepImplement")
				.addParam("userId" ,userId)
				.addParam("id" ,id )
				.addParam("opTime" ,opTime )
				.addParam("description" ,description )
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Response response, Exception e, int i) {
						dialogUtils.dismiss();
					}
					@Override
					public void onResponse(String code, int i) {
						ResultDataEntity resultDataEntity = JSON.parseObject(code, ResultDataEntity.class);
						if (resultDataEntity.isSuccess()) {
							dialogUtils.dismiss();
							// A success with null data keeps the screen open and shows no message.
							if(resultDataEntity.getData()!=null) {
								upKeepId=resultDataEntity.getData();
								new CustomeDialog(context,"设备保养基本信息录入成功,请到保养中录入保养项目", confirmed -> {
									if (confirmed) {
										setResult(101, new Intent());
										finish();

									}
								})
										.setPositiveButton("确定")
										.setTitle("提示")
										.show();
							}
						}
						else {
							dialogUtils.dismiss();
						}
					}
				});
	}

	/**
	 * 获取系统时间
	 */
	private void GetSystemTime() {
		OkHttpUtils.get()
				.url(getUrl()+"/api/LoginApp/GetSystemTime")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String code, int i) {
						SystemTimeEntity dataEntity1 = JSON.parseObject(code, SystemTimeEntity.class);
						if (dataEntity1.isSuccess()) {
							tvTimeStart.setText(dataEntity1.getData());
						}
					}
					@Override
					public void onError(Call call, Response response, Exception e, int i) {}
				});
	}

	/**
	 * 根据保养项目id查询所有保养细项
	 */
	private void GetUpkeepImplementList(String id) {
		dialogUtils.showProgressDialog();
		OkHttpUtils.get()
				.url(getUrl()+ "/api/DeviceApp/GetUpkeepImplementList")
				.addParam("id", id)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Response response, Exception e, int i) {
						dialogUtils.dismiss();
					}
					@Override
					public void onResponse(String code, int i) {
						UpkeepImplementListEntity implementListEntity = JSON.parseObject(code, UpkeepImplementListEntity.class);
						if (implementListEntity.isSuccess()) {
							dialogUtils.dismiss();
							// The list and the id go to the adapter before it is attached, so the
							// first layout already shows the new rows.
							adapter.setList(implementListEntity.getData());
							adapter.setIds(id);
							recycleImplement.setAdapter(adapter);
						}
						else {
							dialogUtils.dismiss();
							// Only this exact server message opens a dialog; any other failure
							// just closes the progress dialog.
							if(implementListEntity.getMsg().equals("保养实施id不存在")){
								showDialog("该设备没有保养项目!");
							}
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reload uses upKeepId from the last successful post.
		if (requestCode == 102&& resultCode == 101) {
			//刷新数据
			GetUpkeepImplementList(upKeepId);
		}
	}
}
