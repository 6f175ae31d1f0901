/*
 * Shows a searchable, paged list of pending deposit refund applications fetched from the
 * BackFeeApp GetDepositBackFeeDS endpoint. initView wires the views, runs the first fetch at
 * offset 0, and installs a search watcher, pull-to-refresh and a bottom-of-scroll loader. Search
 * edits and pull-to-refresh post messages to a main-thread Handler, which resets the paging fields
 * start, mMorePageNumber and isload as needed and calls GetDepositBackFeeDS to replace the list.
 * Reaching the bottom calls NewsMore to append the next page. Tapping a row opens the details
 * screen, and a result code of 121 from it reloads from the first page.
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
import com.galnolix.app.jqsoftapp.adapter.DepositBackFeeAdapter;
import com.galnolix.app.jqsoftapp.base.fragment.BaseFragment;
import com.galnolix.app.jqsoftapp.entity.DepositBackFeeDSEntity;
import com.galnolix.app.jqsoftapp.ui.property.mainUI.DepositBackFeeDetailsActivity;
import com.galnolix.app.jqsoftapp.utils.DialogUtils;
import com.galnolix.app.jqsoftapp.utils.SPUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DepositBackFeeFragment extends BaseFragment {
    private static final int MAX_LENGTH = 15;        //设定输入字数的上限
    private RecyclerView recycleDepositBackFee;
    private DepositBackFeeAdapter adapter;

    private SwipeRefreshLayout refresh;
    /**
     * Set to "refresh" by the pull-to-refresh listener and not set back anywhere in this class;
     * both fetch methods skip the progress dialog while it holds that value, so from then on the
     * swipe spinner is the only load indicator.
     */
    private String Refresh = "";

    /**
     * Row offset sent as the start query parameter; the scroll listener keeps it at limit times
     * mMorePageNumber, e.g. page 2 with limit 15 gives 30.
     */
    private int start = 0;
    /**
     * Page size sent as the limit parameter; pull-to-refresh sets it back to 15.
     */
    private int limit = 15;
    private int mMorePageNumber = 0;   //加载页数 默认为0页
    private boolean isload = true;      //是否加载 默认是加载
    private DialogUtils dialogUtils;
    private String userId;
    private EditText etRoomRearch;
    private SPUtil spUtil;
    private NestedScrollView nestedSV;
    private List<DepositBackFeeDSEntity.DataEntity> more = new ArrayList<>(); //加载更多数据

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deposit_backfee;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        etRoomRearch = getView(R.id.et_room_rearch);
        refresh = (SwipeRefreshLayout) getView(R.id.refresh);
        nestedSV = (NestedScrollView) getView(R.id.nestedSV);
        recycleDepositBackFee = (RecyclerView) getView(R.id.recycle_DepositBackFee);
        dialogUtils = new DialogUtils(getContext());
        spUtil = new SPUtil(getContext());
        // When no userId is stored, an empty string is used and is still sent as the userId
        // parameter.
        userId = spUtil.getString("userId", "");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycleDepositBackFee.setLayoutManager(mLayoutManager);
        adapter = new DepositBackFeeAdapter(getContext());
        // Starts the first load with the box's current text at offset 0; the adapter is attached
        // to the RecyclerView only once a successful response arrives.
        GetDepositBackFeeDS(userId, etRoomRearch.getText().toString(), start + "", limit + "");
        adapter.setCallBack(new DepositBackFeeAdapter.OnItemCilckCallBack() {
            @Override
            public void OnItemCilck(DepositBackFeeDSEntity.DataEntity entity) {
                Intent intent = new Intent(getContext(), DepositBackFeeDetailsActivity.class);
                intent.putExtra("entity", entity);
                // Request code 120 is matched in onActivityResult, where a result of 121 triggers
                // a reload.
                startActivityForResult(intent, 120);

            }
        });

        etRoomRearch.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text reference seen before the change so afterTextChanged can check
                // its length.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etRoomRearch.getSelectionStart();
                selectionEnd = etRoomRearch.getSelectionEnd();
                // Over the limit, the character just left of the cursor is removed instead of
                // searching; e.g. typing a 16th character with the cursor at 16 deletes range
                // 15..16 and moves the cursor to min(15, new length). Within the limit every edit
                // posts a search message, so each keystroke asks for a fresh first page.
                if (temp.length() > MAX_LENGTH) {
                    Toast.makeText(getContext(), "只能输入15个字", Toast.LENGTH_SHORT).show();
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    etRoomRearch.setText(s);
                    etRoomRearch.setSelection(Math.min(tempSelection, etRoomRearch.getText().length()));//删除部分字符串，光标应该停留的地方
                } else {
                    Message message = new Message();
                    message.arg1 = 3;
                    // Going through the handler defers the fetch to a later pass of the main
                    // looper instead of running it inside the watcher callback.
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
            // Search path: paging goes back to page 0 and loading is re-enabled, so results for
            // the new text start at offset 0.
            if (msg.arg1 == 3) {
                start = 0;
                mMorePageNumber = 0;
                isload = true;
                GetDepositBackFeeDS(userId, etRoomRearch.getText().toString(), start + "", limit + "");
            }
            // Pull-to-refresh path: the refresh listener has already reset start, limit and the
            // page counter, so the fetch uses them as they are.
            if (msg.arg1 == 10) {
                GetDepositBackFeeDS(userId, etRoomRearch.getText().toString(), start + "", limit + "");
            }
        }
    };

    //获取待审押金退款申请列表 刷新
    private void GetDepositBackFeeDS(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }

        // GET request to the server base returned by getUrl(), with userId, search, start and
        // limit as query parameters.
        OkHttpUtils.get()//
                .url(getUrl() + "/api/BackFeeApp/GetDepositBackFeeDS")//
                .addParam("userId", userId)//
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // On a network error the error replaces the dialog and the spinner stops.
                        dialogUtils.showError(validateError(e, response));
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogE("获取待审押金退款申请列表:" + response);
                        DepositBackFeeDSEntity entity = JSON.parseObject(response, DepositBackFeeDSEntity.class);
                        // A successful reply replaces the adapter's whole list with this page and
                        // sets the adapter on the RecyclerView again. A reply with success false
                        // only closes the dialog and the spinner.
                        if (entity.isSuccess()) {
                            dialogUtils.dismiss();
                            adapter.setEntityList(entity.getData());
                            recycleDepositBackFee.setAdapter(adapter);
                            refresh.setRefreshing(false);
                        } else {
                            dialogUtils.dismiss();
                            refresh.setRefreshing(false);
                        }

                    }
                });

    }


    //获取待审押金退款申请列表 加载更多
    private void NewsMore(String userId, String search, String start, String limit) {
        if (!Refresh.equals("refresh")) {
            dialogUtils.showProgressDialog();
        }

        OkHttpUtils.get()//
                .url(getUrl() + "/api/BackFeeApp/GetDepositBackFeeDS")//
                .addParam("userId", userId)//
                .addParam("search", search)
                .addParam("start", start)
                .addParam("limit", limit)
                .build()//
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Response response, Exception e, int id) {
                                 dialogUtils.dismiss();
                                 // A failed request rolls the page counter back and recomputes
                                 // start, so the next scroll to the bottom asks for the same page
                                 // again; e.g. page 2 failing returns to page 1 and start 15.
                                 mMorePageNumber--;
                                 DepositBackFeeFragment.this.start = DepositBackFeeFragment.this.limit * mMorePageNumber;
                                 dialogUtils.showError(validateError(e, response));
                             }

                             @Override
                             public void onResponse(final String response, int id) {
                                 DepositBackFeeDSEntity entity = JSON.parseObject(response, DepositBackFeeDSEntity.class);
                                 if (entity.isSuccess()) {
                                     dialogUtils.dismiss();
                                     // An empty page sets isload false, so scrolling to the bottom
                                     // stops loading until a search, a refresh or a 121 result
                                     // sets it true again. A non-empty page is appended through
                                     // addFootItem, and isload ends up true even when fewer than
                                     // 10 rows came back and the toast was shown.
                                     if (entity.getData().size() != 0) {
                                         if (entity.getData().size() < 10) {
                                             showToast("没有更多了");
                                             isload = false;
                                         }
                                         // more is a single reused list, cleared and refilled with
                                         // this page before it is handed to the adapter.
                                         more.clear();
                                         more.addAll(entity.getData());
                                         adapter.addFootItem(more);
                                         isload = true;
                                     } else {
                                         showToast("没有更多了");
                                         isload = false;
                                     }

                                 } else {
                                     dialogUtils.dismiss();
                                     // A reply with success false is rolled back the same way as a
                                     // network error.
                                     mMorePageNumber--;
                                     DepositBackFeeFragment.this.start = DepositBackFeeFragment.this.limit * mMorePageNumber;
                                     showToast("加载失败");
                                 }

                             }
                         }
                );
    }


    /*
       下拉刷新*/
    private void initPullRefresh() {
        // Resets paging to the first page of 15 and turns off the progress dialog for this and
        // later fetches, then hands the fetch to the handler with arg1 10.
        refresh.setOnRefreshListener(() -> {
            Refresh = "refresh";
            isload = true;//是否加载
            start = 0;
            limit = 15;
            mMorePageNumber = 0;

            Message message = new Message();
            message.arg1 = 10;
            handler.sendMessage(message);
        });
    }

    /*
     * 加载更多*/
    private void initLoadMoreListener() {
        nestedSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // True when the scroll view sits at its bottom: the child's height minus the viewport
            // height is the largest scrollY, e.g. 2000 - 800 = 1200.
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            {
                if (isload == true) {  //允许加载时加载更多
                    mMorePageNumber++;  //每滑动到底部一次，此值就会+1  //然后去加载更多数据
                    // Advances one page: the first bottom reach gives page 1 and start 15 with
                    // limit 15.
                    start = limit * mMorePageNumber;
                    NewsMore(userId, etRoomRearch.getText().toString(), start + "", limit + "");
                }
            }
        }
       });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 121 from the details screen opened with request 120 reloads; paging resets,
        // so the list is rebuilt from offset 0.
        if (requestCode == 120 && resultCode == 121) {
            start = 0;
            mMorePageNumber = 0;
            isload = true;
            GetDepositBackFeeDS(userId, etRoomRearch.getText().toString(), start + "", limit + "");
        }
    }
}
