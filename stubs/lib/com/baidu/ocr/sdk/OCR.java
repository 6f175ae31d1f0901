// Stand-in for the OCR SDK's OCR (an outside recognition service that is not available here):
// every call answers with an OCRError.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

public final class OCR {
    private static final String NOT_AVAILABLE = "文字识别服务不可用";
    private static final OCR INSTANCE = new OCR();

    private OCR() {
    }

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    /** The licence for the camera's local quality check; there is none. */
    public String getLicense() {
        return "";
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // Here and below, the error comes at once on the caller's thread, while the SDK answers
        // later, after a network request.
        listener.onError(new OCRError(NOT_AVAILABLE));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(NOT_AVAILABLE));
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        listener.onError(new OCRError(NOT_AVAILABLE));
    }
}
