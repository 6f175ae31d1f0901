/*
 * Turns the photo form's server reply into UI work. The activity's progress dialog is dismissed on
 * every outcome, and only a successful reply goes further.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;

class UploadCallback implements HttpClientUtil.UPLoadIMGCallBack{
    private final TaskingRepairActivity activity;
    UploadCallback(TaskingRepairActivity view){
        activity=view;
    }
    @Override
    public void OnSuccess(String result) {
        ResultEntity entity= JSON.parseObject(result,ResultEntity.class);
        if (entity.isSuccess()){
            activity.dialogUtils.dismiss();
            Message message=new Message();
            // arg1 121 is the code the activity's handler matches to clear the picks and offer a
            // return to record entry, showing obj as the message.
            message.arg1=121;
            message.obj=entity.getData();
            activity.handler.sendMessage(message);
        }else {
            activity.dialogUtils.dismiss();
        }
    }

    @Override
    public void OnFail(String result) {
        activity.dialogUtils.dismiss();
    }
}
