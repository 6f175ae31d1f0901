/*
 * Holds a code string and a list of rows, where each row is a room id, a community name and a
 * building-room name, all plain strings. Nothing is parsed or checked here. getRows returns the
 * same list object that setRows was given, so callers share it, and before setRows it is null.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

import java.util.List;

public class UserRoomQueryEntity {

    private String code;
    private List<RowsEntity> rows;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so a row can be created without an outer instance.
     */
    public static class RowsEntity {

        private String room_id;
        private String community_name;
        private String build_room_name;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getBuild_room_name() {
            return build_room_name;
        }

        public void setBuild_room_name(String build_room_name) {
            this.build_room_name = build_room_name;
        }
    }
}
