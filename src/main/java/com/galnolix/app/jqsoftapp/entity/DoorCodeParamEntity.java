/*
 * Builds a door code request by wrapping a DataEntity of count, community, room and the two
 * validity dates inside one data field. Callers fill it with setters, and nothing here validates
 * the values.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * The request of generateDoorCode: the room, how many uses and the validity of the door code.
 */
public class DoorCodeParamEntity {

    /**
     * Null until setData is called; every value sits under this one field, so a request without it
     * carries none of them.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * A primitive, so an unset count is 0 rather than absent, and it is written as 0 if the
         * object is serialized.
         */
        private int code_count;
        private String community_code;
        private String room_code;
        /**
         * Plain strings: the dates go out in whatever format the caller sets, and nothing checks
         * that end_date follows star_date.
         */
        private String star_date;
        private String end_date;

        public int getCode_count() {
            return code_count;
        }

        public void setCode_count(int code_count) {
            this.code_count = code_count;
        }

        public String getCommunity_code() {
            return community_code;
        }

        public void setCommunity_code(String community_code) {
            this.community_code = community_code;
        }

        public String getRoom_code() {
            return room_code;
        }

        public void setRoom_code(String room_code) {
            this.room_code = room_code;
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
