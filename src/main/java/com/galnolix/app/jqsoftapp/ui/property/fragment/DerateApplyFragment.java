/*
 * Shows a searchable, paged list of room derate applications from the RoomDerateApp GetDerateApply
 * endpoint, with a room-name search box, pull-to-refresh and load-more on scroll. Search edits
 * post arg1 3 and pull-to-refresh posts arg1 1 to a main-thread Handler, which calls
 * GetDerateApply to replace the adapter's list. Reaching the bottom of the NestedScrollView raises
 * the page and calls NewsMore to append rows. The fields start, limit, mMorePageNumber and isload
 * are the paging state shared by these paths. Row taps open the details screen by id, and a result
 * of 121 from it triggers a reload.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.DerateApplyAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.DerateApplyEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.DerateDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DerateApplyFragment extends BaseFragment {
    private SwipeRefreshLayout refresh;
    /**
     * Becomes "refresh" on the first pull-to-refresh and is not changed back anywhere in this
     * class; from then on neither fetch method opens the progress dialog.
     */
    private String Refresh = "";
    private EditText et_room_rearch;
    private RecyclerView recycle_derate;
    private NestedScrollView nestedSV;
    private DerateApplyAdapter adapter;
    private DialogUtils dialogUtils;

    private static final int MAX_LENGTH = 15;        //设定输入字数的上限
    /**
     * Offset sent as the start parameter; the scroll listener keeps it at limit times
     * mMorePageNumber.
     */
    private int start = 0;
    private int limit = 15;

    private int mMorePageNumber = 0;   //加载页数 默认为0页
    private boolean isload = true;      //是否加载 默认是加载
    private String userId;
    /**
     * Reused buffer that holds only the most recently appended page.
     */
    private final List<DerateApplyEntity.DataEntity> more = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_derate_apply;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        refresh = getView(R.id.refresh);
        et_room_rearch = getView(R.id.et_room_rearch);
        recycle_derate = getView(R.id.recycle_derate);
        nestedSV = getView(R.id.nestedSV);

        dialogUtils = new DialogUtils(getContext());
        SPUtil sp = new SPUtil(getContext());
        // A missing userId falls back to an empty string, which is still sent as a request
        // parameter.
        userId = sp.getString("userId","");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getHoldingActivity());
        recycle_derate.setLayoutManager(mLayoutManager);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // The click callback receives only the row id, which is passed to the details screen under
        // "id"; request code 120 is checked in onActivityResult.
        adapter = new DerateApplyAdapter(getHoldingActivity(), new DerateApplyAdapter.OnItemCilckCallBack() {
            @Override
            public void OnItemCilck(String id) {
                Intent intent = new Intent(getHoldingActivity(), DerateDetailsActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 120);

            }
        });
        // First load at offset 0 with the box's current text; the adapter reaches the RecyclerView
        // only after a successful response.
        GetDerateApply(userId, et_room_rearch.getText().toString(), start + "", limit + "");
        et_room_rearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int selectionStart = et_room_rearch.getSelectionStart();
                int selectionEnd = et_room_rearch.getSelectionEnd();
                // Over 15 characters, the character before the cursor is deleted and the text is
                // written back; e.g. a cursor at 16 removes 15..16 and the cursor goes to 15, or
                // to the end if the text is shorter. Otherwise each edit posts a search message.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(getContext(), "只能输入15个字", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    et_room_rearch.setText(s);
                    et_room_rearch.setSelection(Math.min(tempSelection, et_room_rearch.getText().length()));//删除部分字符串，光标应该停留的地方
                } else {
                    Message message = new Message();
                    message.arg1 = 3;
                    handler.sendMessage(message);
                }
            }
        });
        initPullRefresh();
        initLoadMoreListener();  //加载更多
    }

    //房间搜索
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Search path: resets to page 0 and re-enables loading, so results for the new room
            // name start at offset 0.
            if (msg.arg1 == 3) {
                //房间查询
                start = 0;
                mMorePageNumber = 0;
                isload = true;
                GetDerateApply(userId,
                        et_room_rearch.getText().toString(),
                        String.valueOf(start), String.valueOf(limit));
            }
            // Pull-to-refresh path: the listener has already reset start, limit and the page
            // counter, so the fetch uses them as they are.
            if (msg.arg1 == 1) {
                GetDerateApply(userId, et_room_rearch.getText().toString(), start + "", limit + "");
            }

        }
    };

    //获取折减申请列表
    private void GetDerateApply(String userId, String roomname, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        // GET request to the base from getUrl(), with userId, roomName, start and limit as query
        // parameters.
        OkHttpUtils.get()//
                .url(getUrl() + "/api/RoomDerateApp/GetDerateApply")//
                .addParam("userId", userId)//
                .addParam("roomName", roomname)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()//
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Response response, Exception e, int id) {
                                 dialogUtils.dismiss();
                                 refresh.setRefreshing(false);
                             }

                             @Override
                             public void onResponse(final String response, int id) {
                                 DerateApplyEntity entity = JSON.parseObject(response, DerateApplyEntity.class);
                                 // On success the fetched page replaces the adapter's data and the
                                 // adapter is set on the RecyclerView again.
                                 if (entity.isSuccess()) {
                                     dialogUtils.dismiss();
                                     adapter.setDataEntity(entity.getData());
                                     recycle_derate.setAdapter(adapter);
                                     // Every outcome, including the failure branch and onError,
                                     // stops the refresh spinner and dismisses the dialog.
                                     refresh.setRefreshing(false);
                                 } else {
                                     dialogUtils.dismiss();
                                     refresh.setRefreshing(false);
                                 }

                             }
                         }
                );
    }

    //折减加载更多
    private void NewsMore(String userId, String roomname, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }
        OkHttpUtils.get()//
                .url(getUrl() + "/api/RoomDerateApp/GetDerateApply")//
                .addParam("userId", userId)//
                .addParam("roomName", roomname)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()//
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Response response, Exception e, int id) {
                                 dialogUtils.dismiss();
                             }

                             @Override
                             public void onResponse(final String response, int id) {
                                 DerateApplyEntity entity = JSON.parseObject(response, DerateApplyEntity.class);
                                 if (entity.isSuccess()) {
                                     dialogUtils.dismiss();
                                     // An empty page sets isload false, stopping scroll loads
                                     // until a search or a refresh sets it true. Any non-empty
                                     // page is appended through addFootItem and leaves isload
                                     // true, even after the under-10 toast.
                                     if (entity.getData().size() != 0) {
                                         if (entity.getData().size() < 10) {
                                             showToast("没有更多了");
                                             isload = false;
                                         }
                                         more.clear();
                                         more.addAll(entity.getData());
                                         adapter.addFootItem(more);
                                         isload = true;
                                     } else {
                                         showToast("没有更多了");
                                         isload = false;
                                     }
                                 } else {
                                     // A reply with success false only closes the dialog; the page
                                     // counter stays advanced.
                                     dialogUtils.dismiss();
                                 }
                             }
                         }
                );
    }


    /*
     下拉刷新*/
    private void initPullRefresh() {
        // Resets to the first page of 15 and turns off the progress dialog, then asks the handler
        // with arg1 1 to fetch.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;//是否加载
            start = 0;
            limit = 15;
            mMorePageNumber = 0;

            Message message = new Message();
            message.arg1 = 1;
            handler.sendMessage(message);
        });
    }

    /*
     * 加载更多 */
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Bottom test: scrollY equals content height minus viewport height, e.g. 1800 - 600 =
            // 1200.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                if (isload) {  //允许加载时加载更多
                    mMorePageNumber++;  //每滑动到底部一次，此值就会+1  //然后去加载更多数据
                    // With limit 15, page 1 gives start 15 and page 2 gives 30.
                    start = limit * mMorePageNumber;
                    NewsMore(userId, et_room_rearch.getText().toString(), start + "", limit + "");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result 121 from the details screen, the list is fetched again with empty roomName,
        // start and limit strings. The paging fields keep their current values.
        if (requestCode == 120 && resultCode == 121) {
            GetDerateApply(userId, "", "", "");
        }
    }
}
