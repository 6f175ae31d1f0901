/*
 * Shows a dialog listing repair items in an expandable list and, on submit, hands the adapter's
 * current selection to an OnCloseListener. The content string given to the constructor picks the
 * data source in initView: either a room's check items fetched in one request, or a parent list
 * whose children are fetched one request per parent. Both paths build URLs from url, and the room
 * path also uses roomId, so setRoomIdAndUrl must be called before the dialog is first shown. The
 * adapter reports selections through a callback into values and names, and submit forwards those.
 */
package com.galnolix.app.jqsoftapp.customeView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.RepairItemAdapter;
import com.galnolix.app.jqsoftapp.entity.CheckRepairItemEntity;
import com.galnolix.app.jqsoftapp.entity.RepairItemEntity;
import com.galnolix.app.jqsoftapp.entity.RepairItemParentEntity;
import com.galnolix.app.jqsoftapp.entity.RoomAcceptanceEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RepairDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private String title,positiveName;
    /**
     * Base address that each request path is appended to.
     */
    private String url;
    private String roomId;
    /**
     * Compared against one fixed value in initView; any other value, null included, loads the
     * grouped repair items.
     */
    private final String content;
    private ExpandableListView el_content;
    private RepairItemAdapter adapter;
    private final OnCloseListener listener;
    public RepairDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext= context;
        this.content= content;
        this.listener= listener;
    }

    public RepairDialog setTitle(String title) {
        this.title = title;
        return this;
    }
    public RepairDialog setRoomIdAndUrl(String roomId,String url){
        this.roomId= roomId;
        this.url= url;
        return this;
    }
    public RepairDialog setPositiveButton( String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Latest selection reported by the adapter. Both stay null until the adapter first calls back,
     * and submit forwards whatever is held at that moment.
     */
    private String values,names;
    private void initView() {
        el_content= findViewById(R.id.el_content);
        TextView tvTitle= findViewById(R.id.title);
        TextView tvSubmit= findViewById(R.id.submit);
        tvSubmit.setOnClickListener(this);
        el_content.setGroupIndicator(null);
        if (!TextUtils.isEmpty(positiveName)) {
            tvSubmit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        adapter= new RepairItemAdapter(mContext);
        if (content!= null && content.equals("房间验收报修")) {
            GetCheckRepairItem(roomId);
        }else {
            GetRepairItemParent();
        }
        // Each report replaces the stored pair rather than adding to it.
        adapter.setOnCallBack((values, names) -> {
            this.values= values;
            this.names= names;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Forwards the stored selection with confirm true; the dialog stays open unless the
            // listener dismisses it.
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true,values,names);
                }
                break;
        }
    }
    private void GetRepairItemParent(){
        // Errors are ignored, so a failed parent request leaves the list empty with no message.
        OkHttpUtils.get().url(url+ "/api/RepairApp/GetRepairItemParent").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                GetRepairItem(response);
            }
        });
    }
    /**
     * Parses the parent list and issues one child request per parent; the groups are shown only
     * after every one of those requests has answered.
     */
    private void GetRepairItem(String response){
        RepairItemParentEntity parentEntity= JSON.parseObject(response,RepairItemParentEntity.class);
        if (parentEntity.isSuccess()) {
            // A one-element array lets the anonymous callbacks bump a shared counter, since
            // captured locals must be effectively final. Errors count too, so with three parents
            // and one failed request the counter still reaches 3 and all three groups appear, one
            // without children. An empty parent list starts no request, and the adapter is never
            // attached.
            int[] finished = {0};
            for (int i = 0; i < parentEntity.getData().size(); i++) {
                // Captured per iteration so each callback writes its children into its own group,
                // whatever order the responses arrive in.
                int position= i;
                OkHttpUtils.get().url(url+ "/api/RepairApp/GetRepairItem")
                        .addParam("parentId",String.valueOf(parentEntity.getData().get(i).getValue())).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        if (++finished[0] == parentEntity.getData().size()) {
                            adapter.setDataEntities(parentEntity.getData());
                            el_content.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RepairItemEntity entity= JSON.parseObject(response,RepairItemEntity.class);
                        // An unsuccessful child response keeps the group but leaves its children
                        // unset.
                        if (entity.isSuccess()) {
                            parentEntity.getData().get(position).setDataEntities(entity.getData());
                        }
                        // the adapter is attached once every group's request has finished
                        if (++finished[0] == parentEntity.getData().size()) {
                            adapter.setDataEntities(parentEntity.getData());
                            el_content.setAdapter(adapter);
                        }
                    }
                });

            }
        }
    }
    /**
     * Loads the room's check items as two parallel comma-separated strings and turns them into a
     * single group under a fixed parent name.
     */
    private void GetCheckRepairItem(String roomId){
        OkHttpUtils.get().url(url+ "/api/RepairApp/GetCheckRepairItem").addParam("roomId",roomId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("BaseActivity","获取房间验收报修项:"+response);
                        CheckRepairItemEntity entity= JSON.parseObject(response,CheckRepairItemEntity.class);
                        if (entity.isSuccess()) {
                            // Names and ids are paired by position, so the id string needs at
                            // least as many entries as the name string. For example, names "A,B"
                            // with ids "1,2" give children (1, A) and (2, B).
                            String[] split = entity.getData().getItemNames().split(",");
                            String[] split2 = entity.getData().getItemIds().split(",");
                            List<String> name = Arrays.asList(split);
                            List<String> ids =Arrays.asList(split2);
                            RoomAcceptanceEntity roomAcceptanceEntity= new RoomAcceptanceEntity();
                            roomAcceptanceEntity.setParentName("客户住房报修项");
                            List<RoomAcceptanceEntity.DataEntity> dataEntities= new ArrayList<>();
                            for (int i = 0; i < name.size(); i++) {
                                RoomAcceptanceEntity.DataEntity dataEntity= new RoomAcceptanceEntity.DataEntity();
                                dataEntity.setItemIds(ids.get(i));
                                dataEntity.setItemNames(name.get(i));
                                dataEntities.add(dataEntity);
                                roomAcceptanceEntity.setDataEntities(dataEntities);
                            }
                            List<RoomAcceptanceEntity> roomAcceptanceEntities= new ArrayList<>();
                            roomAcceptanceEntities.add(roomAcceptanceEntity);
                            // This path fills the adapter through setEntities plus a tag, not
                            // through setDataEntities as the grouped path does.
                            adapter.setEntities(roomAcceptanceEntities);
                            adapter.setTag("房间报修");
                            el_content.setAdapter(adapter);
                        }
                    }
                });
    }
    public interface OnCloseListener {
        void onClick(Dialog dialog,boolean confirm,String values,String names);
    }
}
