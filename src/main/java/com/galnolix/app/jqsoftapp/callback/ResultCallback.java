/*
 * Returns either an error message or a response message as a string.
 */
package com.galnolix.app.jqsoftapp.callback;

public interface ResultCallback {
    void onError(String msg);

    void onResponse(String msg);
}
