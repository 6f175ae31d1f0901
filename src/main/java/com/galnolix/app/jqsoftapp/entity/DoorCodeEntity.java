/*
 * A plain bean read from one answer; the getters return what was set and nothing converts the
 * dates.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * The door server's answer to generateDoorCode: code 0 and the door code with its validity.
 */
public class DoorCodeEntity {

    /**
     * A primitive int defaults to 0, so an answer missing this field reads the same as the success
     * code 0; check data as well.
     */
    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The underscored names, star_date included, stay as they are so each field matches its
         * key by name.
         */
        private String door_code;
        private String star_date;
        private String end_date;

        public String getDoor_code() {
            return door_code;
        }

        public void setDoor_code(String door_code) {
            this.door_code = door_code;
        }

        public String getStar_date() {
            return star_date;
        }

        public void setStar_date(String star_date) {
            this.star_date = star_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }
    }
}
