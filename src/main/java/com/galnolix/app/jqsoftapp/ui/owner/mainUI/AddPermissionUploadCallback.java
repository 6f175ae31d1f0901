package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;

/**
 * Passes the server's upload answers to the activity's handler as message 121.
 */
class AddPermissionUploadCallback implements HttpClientUtil.UPLoadIMGCallBack {
    final AddPermissionActivity activity;

    AddPermissionUploadCallback(AddPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSuccess(String result) {
        ResultDataEntity entity=JSON.parseObject(result,ResultDataEntity.class);
        // Both outcomes send the same message, so the user sees the server's data text either way.
        if (entity.isSuccess()){
            activity.dialogUtils.dismiss();
            Message message=new Message();
            message.arg1=121;
            message.obj=entity.getData();
            activity.handler.sendMessage(message);
        }else {
            activity.dialogUtils.dismiss();
            Message message=new Message();
            message.arg1=121;
            message.obj=entity.getData();
            activity.handler.sendMessage(message);
        }
    }

    @Override
    public void OnFail(String message) {
        // A transport failure is shown directly, so the screen stays open for another try.
        activity.dialogUtils.showError(message);
    }
}
