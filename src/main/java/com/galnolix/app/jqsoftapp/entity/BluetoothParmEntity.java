/*
 * Builds the request for Bluetooth unlock codes: data holds one DataEntity per room, each pairing
 * a community code with a room code. Unlike the answer type BluetoothCodeEntity, it has no result
 * field.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * The request of generateBluetoothCode: the community and room codes of each room.
 */
public class BluetoothParmEntity {

    /**
     * Null until the caller sets it.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private String community_code;
        private String room_code;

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
    }
}
