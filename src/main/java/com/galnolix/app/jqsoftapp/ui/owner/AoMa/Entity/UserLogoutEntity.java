/*
 * A serializable holder for one string code, set and read through its getter and setter.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

import java.io.Serializable;

public class UserLogoutEntity implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
