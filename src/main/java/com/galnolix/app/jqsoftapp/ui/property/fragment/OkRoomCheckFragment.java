/*
 * Lists accepted room handovers for one project and building, filtered by search text and a start
 * date, with the end date always from DateContentUtils.getTodayDateTime(). initView reads the
 * stored userId and calls GetProjectByUserId, which fills the project spinner; picking a project
 * calls GetBuildingAll, which fills the building spinner; picking a building sets buildId and
 * calls GetTakeRoomInfo to fill CheckOkAdapter. Search edits, date picks, pull-to-refresh and
 * confirmed deletes all rerun GetTakeRoomInfo with the shared buildId, search text and start date.
 * A row tap opens a dialog that leads to the result screen, the team acceptance screen or the
 * signed file, and a row click callback leads through a confirmation to DeleteYS.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.CheckOkAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpBuildingAdapter;
import com.galnolix.app.jqsoftapp.adapter.SpProAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.customeView.CustomeDateDialog;
import com.galnolix.app.jqsoftapp.customeView.CustomeDialog;
import com.galnolix.app.jqsoftapp.customeView.LookCheckFunctionDialog;
import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;
import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.entity.TakeRoomInfoEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.RoomCheckResultActivity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.TeamCheckActivity;
import com.galnolix.app.jqsoftapp.utils.AnimationUtils;
import com.galnolix.app.jqsoftapp.utils.DateContentUtils;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已验收
 */

public class OkRoomCheckFragment extends BaseFragment {
	private SwipeRefreshLayout refresh;
	private LinearLayout layoutSelect, layoutArrow;
	/**
	 * Projects returned for the user, minus the one whose name matches the excluded literal;
	 * project spinner positions index straight into this list.
	 */
	private final List<ProjectByUserIdEntity.DataEntity> entityList = new ArrayList<>();
	/**
	 * Replaced by each non-empty building response, so it always matches the list given to the
	 * current building adapter and spinner positions index into it.
	 */
	private List<BuildingAllEntity.DataEntity> entityList1 = new ArrayList<>();
	private Spinner spPolt, spBuilding;
	private RecyclerView recycleAcceptance;
	private EditText etSearch;
	private TextView tvTimeStart, tvTimeEnd;
	private ImageView ivDateStart;
	private CheckOkAdapter adapter;
	/**
	 * Null until the first building selection, yet the search, date and refresh paths pass it to
	 * GetTakeRoomInfo regardless.
	 */
	private String buildId;
	private SpBuildingAdapter buildingAdapter;
	private SpProAdapter proAdapter;
	SPUtil spUtil;
	Context context;
	/**
	 * Longest search text accepted by the watcher below.
	 */
	private final static int MAX_LENGTH = 9;
	private String filePath;
	private DialogUtils dialogUtils;
	/**
	 * Set to "refresh" by pull-to-refresh and not reset anywhere here, so from then on
	 * GetTakeRoomInfo skips its progress dialog for every query in this fragment instance.
	 */
	private String Refresh = "";

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		context = this.getHoldingActivity();
		refresh = getView(R.id.refresh);
		NestedScrollView nestedScrollView = getView(R.id.nestedScrollView);
		layoutSelect = getView(R.id.layout_select);
		spPolt = getView(R.id.sp_polt);
		spBuilding = getView(R.id.sp_building);
		etSearch = getView(R.id.et_search);
		tvTimeStart = getView(R.id.tv_time_start);
		ivDateStart = getView(R.id.iv_date_start);
		tvTimeEnd = getView(R.id.tv_time_end);
		layoutArrow = getView(R.id.layout_arrow);
		recycleAcceptance = getView(R.id.recycle_acceptance);
		// The arrow starts hidden; it only appears once scrolling down hides the filter panel.
		AnimationUtils.fadeOut(layoutArrow);
		spUtil = new SPUtil(context);
		dialogUtils = new DialogUtils(context);
		String userId = spUtil.getString("userId", "");
		// The start date defaults to the same helper value used as the end date of each query.
		tvTimeStart.setText(DateContentUtils.getTodayDateTime());
		// Starts the project, then building, then room-list chain.
		GetProjectByUserId(userId);

		etSearch.addTextChangedListener(new TextWatcher() {
			// Latest text from onTextChanged; afterTextChanged checks its length.
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int editStart = etSearch.getSelectionStart();
				int editEnd = etSearch.getSelectionEnd();

				// Example: typing a tenth character at the end leaves the cursor at 10, so
				// deleting from 9 to 10 removes that character. The edit fires the watcher again,
				// and the nine-character text then takes the else branch and queries. Math.min
				// keeps the cursor within the shortened text.
				if (temp.length() > MAX_LENGTH) {
					Toast.makeText(context, "只能输入九个字", Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					etSearch.setText(s);
					etSearch.setSelection(Math.min(editStart - 1, etSearch.length()));
				} else {
					// Each accepted edit sends a new request right away, one per keystroke.
					GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
				}
			}
		});

		selectTime();

		initPullRefresh();

		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		manager.setSmoothScrollbarEnabled(true);
		recycleAcceptance.setLayoutManager(manager);
		recycleAcceptance.setHasFixedSize(true);
		// Nested scrolling is off so the outer NestedScrollView does the scrolling and its
		// listener below sees the movement.
		recycleAcceptance.setNestedScrollingEnabled(false);
		adapter = new CheckOkAdapter(context);

		adapter.setCallBack(entity -> {
			// The room id is carried under the name actFlag and is what GetYSDocName receives as
			// roomId.
			String address = entity.getProject() + " " + entity.getBuildingNo() + " " + entity.getRoomNo();
			String customerId = entity.getCustomerId() + "";
			String actFlag = entity.getRoomId() + "";
			new LookCheckFunctionDialog(context, R.style.dialog, new LookCheckFunctionDialog.OnCloseListener() {
				/**
				 * 查看验收结果
				 * @param dialog
				 * @param confirmed
				 */
				@Override
				public void CheckMeter(Dialog dialog, boolean confirmed) {
					// Each of the four callbacks acts only when confirmed is true.
					if (confirmed) {
						Intent intent = new Intent(context, RoomCheckResultActivity.class);
						intent.putExtra("name", entity.getName());
						intent.putExtra("roomNo", entity.getRoomNo());
						intent.putExtra("customerId", customerId);
						intent.putExtra("actFlag", actFlag);
						intent.putExtra("address", address);
						intent.putExtra("takeDate", entity.getTakeDate());
						startActivity(intent);
						dialog.dismiss();
					}
				}

				/**
				 * 班组验收
				 * @param dialog
				 * @param confirmed
				 */
				@Override
				public void CheckGroup(Dialog dialog, boolean confirmed) {
					if (confirmed) {
						Intent intent = new Intent(context, TeamCheckActivity.class);
						intent.putExtra("time", entity.getTakeDate());
						intent.putExtra("customerId", customerId);
						intent.putExtra("actFlag", actFlag);
						startActivity(intent);
						dialog.dismiss();
					}
				}

				/**
				 * 查看签字图
				 * @param dialog
				 * @param confirmed
				 */
				@Override
				public void CheckSign(Dialog dialog, boolean confirmed) {
					if (confirmed) {
						spUtil.put("address", address);
						GetYSDocName(actFlag);
						dialog.dismiss();
					}
				}

				/**
				 * 取消
				 * @param dialog
				 * @param confirmed
				 */
				@Override
				public void Cancel(Dialog dialog, boolean confirmed) {
					if (confirmed) {
						dialog.dismiss();
					}
				}
			}).setTitle("查看验收").setshow();
		});
		//删除
		adapter.setItemClick(this::showNormalDialog);
		nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			// Only downward scrolling (scrollY growing) hides the filter panel; scrolling back up
			// leaves it hidden until the arrow is tapped.
			if (scrollY - oldScrollY > 0) {
				AnimationUtils.fadeOut(layoutSelect);
				AnimationUtils.fadeIn(layoutArrow);
			}
		});
		layoutArrow.setOnClickListener(v -> {
			AnimationUtils.fadeOut(layoutArrow);
			AnimationUtils.fadeIn(layoutSelect);
		});


	}

	/**
	 * 选择开始日期并重新查询
	 */
	private void selectTime() {
		ivDateStart.setOnClickListener(new View.OnClickListener() {
			// Created once with the listener, so the picker opens on the date from when initView
			// ran, not from the click.
			final Calendar c = Calendar.getInstance();

			@Override
			public void onClick(View v) {
				CustomeDateDialog dialog = new CustomeDateDialog(context, 0, (view, year, monthOfYear, dayOfMonth) -> {
					// The parts are joined with hyphens and no zero padding, and the new text
					// becomes startTime for the rerun query.
					tvTimeStart.setText(year + "-" + (monthOfYear) + "-" + dayOfMonth);
					GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
				dialog.show();

			}
		});
	}

	/**
	 * 根据用户ID查询项目信息
	 */
	private void GetProjectByUserId(String userId) {

		// The error callback is empty, so a failed request leaves the project spinner empty and no
		// list is loaded.
		OkHttpUtils.get().url(getUrl() + "/api/ProjectApp/GetProjectByUserId").
				addParam("userId", userId).
				build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Response response, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						ProjectByUserIdEntity projectBo = JSON.parseObject(response, ProjectByUserIdEntity.class);
						if (projectBo.isSuccess()) {
							// Keeps every project except the one with the excluded name,
							// preserving server order.
							for (int i = 0; i < projectBo.getData().size(); i++) {
								String entityBoName = projectBo.getData().get(i).getName();
								if (!entityBoName.equals("金桥物业")) {
									entityList.add(projectBo.getData().get(i));
								}
							}
							proAdapter = new SpProAdapter(context, entityList);
							spPolt.setAdapter(proAdapter);
							// A Spinner reports its initial selection to this listener once the
							// adapter is set, so the first project's buildings load without a tap.
							spPolt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									String proId = String.valueOf(entityList.get(position).getId());
									GetBuildingAll(proId, userId);
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
						}
					}
				});
	}

	/**
	 * PROID项目ID
	 */
	private void GetBuildingAll(String proId, String userId) {
		OkHttpUtils.get().url(getUrl() + "/api/BuildingApp/GetBuildingAll").
				addParam("proId", proId).
				addParam("userId", userId).
				build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Response response, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						BuildingAllEntity buildingBo = JSON.parseObject(response, BuildingAllEntity.class);
						// If the project has no buildings, the previous adapter, entityList1 and
						// buildId stay as they were.
						if (buildingBo.isSuccess() && buildingBo.getData().size() != 0) {
							entityList1 = buildingBo.getData();
							buildingAdapter = new SpBuildingAdapter(context, buildingBo.getData());
							spBuilding.setAdapter(buildingAdapter);
							spBuilding.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									// The initial-selection callback also fires here, so the first
									// building's rooms load automatically.
									buildId = String.valueOf(entityList1.get(position).getId());
									GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
						}
					}
				});
	}


	private void GetTakeRoomInfo(String buildId, String search, String start, String end) {
		// Pull-to-refresh already shows the SwipeRefreshLayout indicator, so the progress dialog
		// is skipped then.
		if (!Refresh.equals("refresh")) {
			dialogUtils.showProgressDialog();
		}
		OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetTakeRoomInfo").
				addParam("buildId", buildId).
				addParam("search", search).
				addParam("isYS", "1").
				addParam("start", "").
				addParam("limit", "").
				addParam("startTime", start).
				addParam("endTime", end).
				build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Response response, Exception e, int id) {
						dialogUtils.showError(validateError(e, response));
					}

					@Override
					public void onResponse(String response, int id) {
						TakeRoomInfoEntity roomInfo = JSON.parseObject(response, TakeRoomInfoEntity.class);
						if (roomInfo.isSuccess()) {
							dialogUtils.dismiss();
							// The count in the label is the size of the returned list.
							tvTimeEnd.setText("已验收房间(" + " " + roomInfo.getData().size() + "  )间");
							tvTimeEnd.setTextColor(tvTimeEnd.getResources().getColor(R.color.btn_red));
							adapter.setDataEntities(roomInfo.getData());
							recycleAcceptance.setAdapter(adapter);
							// The refresh indicator is stopped only on a successful response.
							refresh.setRefreshing(false);
						} else {
							// On a non-success response the list and count keep their previous
							// contents.
							dialogUtils.showWarning();
						}
					}
				});
	}

	private void initPullRefresh() {
		refresh.setOnRefreshListener(() -> {
			Refresh = "refresh";
			GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_y_acceptance;
	}

	/**
	 * Deletes by room id. On success the server's data text is shown in a dialog whose confirm
	 * button reloads the list with the current filters; a failed request or a non-success response
	 * shows nothing.
	 */
	private void DeleteYS(String roomId) {
		OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/DeleteYS").
				addParam("roomId", roomId).
				build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Response response, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						ResultDataEntity resultBo = JSON.parseObject(response, ResultDataEntity.class);
						if (resultBo.isSuccess()) {
							CustomeDialog dialog = new CustomeDialog(context,
									resultBo.getData(),
									confirmed -> {
										if (confirmed) {
											GetTakeRoomInfo(buildId, etSearch.getText().toString(), tvTimeStart.getText().toString(), DateContentUtils.getTodayDateTime());
										}
									}).setTitle("删除提示")
									.setPositiveButton("确定");
							dialog.show();
						}
					}
				});
	}

	/**
	 * The positive button alone calls DeleteYS; the negative button only dismisses, so nothing is
	 * sent without confirmation.
	 */
	private void showNormalDialog(String roomId) {
		/* @setIcon 设置对话框图标
		 * @setTitle 设置对话框标题
		 * @setMessage 设置对话框消息提示
		 * setXXX方法返回Dialog对象，因此可以链式设置属性
		 */
		final AlertDialog.Builder normalDialog =
				new AlertDialog.Builder(context);
		normalDialog.setIcon(R.drawable.icon_delete);
		normalDialog.setTitle("删除");
		normalDialog.setMessage("是否确定删除?");
		//删除
		normalDialog.setPositiveButton("确定",
				(dialog, which) -> DeleteYS(roomId));
		normalDialog.setNegativeButton("关闭",
				(dialog, which) -> {
					dialog.dismiss();
				});
		// 显示
		normalDialog.show();
	}

	/**
	 * 查看签字图片
	 * @param roomId
	 */
	final void GetYSDocName(String roomId) {
		// The response data holds a file name. A non-empty name is appended to the server's
		// /Upload/CheckRoomFile/ path and opened with FileDisplayUtils; an empty name shows a
		// not-yet-accepted message, and a non-success response or request error does nothing.
		OkHttpUtils.get().url(getUrl() + "/api/CustomerTakeRoomApp/GetYSDocName").
				addParam("roomId", roomId).
				build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Response response, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						ResultDataEntity check = JSON.parseObject(response, ResultDataEntity.class);
						if (check.isSuccess()) {
							if (!TextUtils.isEmpty(check.getData())) {
								// Kept in the filePath field, which always holds the last file
								// path opened.
								filePath = getUrl() + "/Upload/CheckRoomFile/" + check.getData();
								FileDisplayUtils.getInstance().show(context, filePath);
							} else {
								showDialog("房间还未验收!");
							}
						}
					}
				});
	}

}
