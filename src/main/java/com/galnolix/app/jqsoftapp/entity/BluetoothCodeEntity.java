/*
 * Holds the door server's answer to a Bluetooth code request: an int result and a list of
 * DataEntity, each carrying one code string.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * The door server's answer to generateBluetoothCode: result 0 and the room's Bluetooth unlock code.
 */
public class BluetoothCodeEntity {

    private int result;
    private List<DataEntity> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * The snake_case field and accessor names are kept as they stand, and renaming them
         * changes the bean property name.
         */
        private String bluetooth_code;

        public String getBluetooth_code() {
            return bluetooth_code;
        }

        public void setBluetooth_code(String bluetooth_code) {
            this.bluetooth_code = bluetooth_code;
        }
    }
}
