/*
 * Holds a success flag and a plain list of Strings. The class gives the entries no names or order,
 * so their meaning rests with whoever reads them.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class NoticeNumEntity implements Serializable {

    private boolean success;
    private List<String> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
