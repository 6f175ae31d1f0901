/*
 * Holds a single upkeep implementation record (id, user, operation time and description) beside a
 * success flag. Neither class implements Serializable, and getData returns null until setData
 * runs.
 */
package com.galnolix.app.jqsoftapp.entity;

public class UpkeepImplementByIdEntity {

    private boolean success;
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * An unset id reads 0, since int fields default to 0. opTime is text and is not parsed
         * here.
         */
        private int id;
        private String user;
        private String opTime;
        private String description;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
