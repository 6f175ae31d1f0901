/*
 * Carries the member types: success, msg and a list of DataEntity id/name pairs. The data list
 * stays null until set, and the getter hands back that same list rather than a copy.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetmemberType: the merchant member types.
 */
public class MemberTypeEntity {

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

    public static class DataEntity {

        /**
         * id is the int key of a type and memberType its text; an unset id reads 0.
         */
        private int id;
        private String memberType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }
    }
}
