package com.galnolix.app.jqsoftapp.service;

/**
 * Card and licence recognition through the OCR service.
 */
public class RecognizeService {

    /**
     * Receives the raw JSON text of a recognition result.
     */
    public interface ServiceListener {
        void onResult(String result);
    }
}
