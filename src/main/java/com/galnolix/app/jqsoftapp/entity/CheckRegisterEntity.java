/*
 * Holds only a success flag, which reads false until setSuccess stores a value, and it can pass
 * through Java serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class CheckRegisterEntity implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
