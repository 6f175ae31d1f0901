/*
 * Lists repair users in a result wrapper made of a success flag, a message and short records. Each
 * record holds an id, name, sex, phone and photo path. Every record is a plain mutable bean, and
 * nothing here validates or loads the path.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class RepairUserEntity {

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
         * Primitive int, so an id that was never set reads as 0 and cannot be told apart from a
         * real id of 0.
         */
        private int id;
        private String userName;
        private String userSex;
        private String phone;
        /**
         * Only the path text is held; turning it into an image is left to whatever displays the
         * record.
         */
        private String photoPath;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }
    }
}
