/*
 * Receives the publish upload result for InformationReleaseActivity. A parsed success dismisses
 * the progress dialog and posts arg1 121 with the reply data to the activity's handler. A parsed
 * failure shows a warning, and a transport failure shows its message as an error.
 */
package com.galnolix.app.jqsoftapp.ui.merchant.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.galnolix.app.jqsoftapp.entity.ResultDataEntity;
import com.galnolix.app.jqsoftapp.http.HttpClientUtil;

class InformationReleaseCallback implements HttpClientUtil.UPLoadIMGCallBack {

    final InformationReleaseActivity activity;

    InformationReleaseCallback(InformationReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSuccess(final String response) {
        final ResultDataEntity entity = JSON.parseObject(response, ResultDataEntity.class);
        if (entity.isSuccess()) {
            activity.dialogUtils.dismiss();
            Message msg = new Message();
            // Must match the 121 check in the activity's handler.
            msg.arg1 = 121;
            msg.obj = entity.getData();
            activity.handler.sendMessage(msg);
        } else {
            //失败错误弹窗
            activity.dialogUtils.showWarning();
        }
    }

    @Override
    public void OnFail(final String msg) {
        activity.dialogUtils.showError(msg);
    }
}
