// Stand-in for the OCR SDK's OcrRequestParams: the picture to recognise. No OCR service is
// rebuilt, so the picture is not kept.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {

    public void setImageFile(File imageFile) {
    }
}
