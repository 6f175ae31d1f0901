/*
 * Turns the signature form's server reply into UI work. The progress dialog shown by the activity
 * is dismissed on success, failure and transport error alike, and only a successful reply goes
 * further.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;

class SignatureCallback implements HttpClientUtil.UPLoadIMGCallBack{
    private final TaskingRepairActivity activity;
    SignatureCallback(TaskingRepairActivity view){
        activity=view;
    }
    @Override
    public void OnSuccess(String result) {
        ResultEntity entity= JSON.parseObject(result,ResultEntity.class);
        if (entity.isSuccess()){
            activity.dialogUtils.dismiss();
            Message message=new Message();
            // arg1 12 is the code the activity's handler matches to build the signed file's URL
            // from obj and show the completion dialog.
            message.arg1=12;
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
