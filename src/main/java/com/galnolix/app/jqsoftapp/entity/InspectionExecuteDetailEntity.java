/*
 * Holds a success flag and one data object that inherits every field of
 * DeviceInspectionEntity.DataEntity and adds a list of item results.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetInspectionExecuteOneById: one execution record with its item results. The record
 * has the fields of a DeviceInspectionEntity row; only the item list comes under "itemList".
 */
public class InspectionExecuteDetailEntity {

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

    public static class DataEntity extends DeviceInspectionEntity.DataEntity {

        /**
         * itemList stays null until set, and getItemList returns the stored list itself, so edits
         * made through it change this record.
         */
        private List<ItemListEntity> itemList;

        public List<ItemListEntity> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListEntity> itemList) {
            this.itemList = itemList;
        }
    }
}
