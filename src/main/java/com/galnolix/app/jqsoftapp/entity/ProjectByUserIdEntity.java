/*
 * Wraps a success flag, a message and a list of records whose fields all come from
 * RoomListEntity.DataEntity.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class ProjectByUserIdEntity implements Serializable {

    private boolean success;
    private String msg;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Adds nothing to its parent. Because it is a separate type, a List of it cannot be passed
     * where a List<RoomListEntity.DataEntity> is expected, since Java generics are invariant.
     */
    public static class DataEntity extends RoomListEntity.DataEntity {
    }
}
