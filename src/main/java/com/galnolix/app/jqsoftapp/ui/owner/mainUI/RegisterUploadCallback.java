/*
 * Receives the upload result for ComplainRegisterActivity's Register and parses it as a
 * ResultEntity. On success it dismisses the progress dialog and sends message 0, carrying the
 * returned data, to the activity's handler, which shows the success dialog. A false flag shows a
 * toast, and OnFail passes the error text to showError.
 */
package com.galnolix.app.jqsoftapp.ui.owner.mainUI;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.entity.ResultEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;

class RegisterUploadCallback implements HttpClientUtil.UPLoadIMGCallBack {
    final ComplainRegisterActivity activity;

    RegisterUploadCallback(ComplainRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSuccess(String response) {
        ResultEntity jsonModel = JSON.parseObject(response, ResultEntity.class);
        if (jsonModel.isSuccess()) {
            activity.dialogUtils.dismiss();
            Message msg = new Message();
            msg.what = 0;
            msg.obj = jsonModel.getData();
            activity.handler.sendMessage(msg);
        } else {
            activity.showToast("登记失败");
            activity.dialogUtils.dismiss();
        }

    }

    @Override
    public void OnFail(String errorMsg) {
        activity.dialogUtils.showError(errorMsg);
    }
}
