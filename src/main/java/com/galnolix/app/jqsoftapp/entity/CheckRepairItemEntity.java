/*
 * Wraps a success flag and one DataEntity that carries two strings, itemIds and itemNames. Both
 * classes implement Serializable, so the whole answer can be written with Java serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class CheckRepairItemEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        /**
         * Both values are single strings. Nothing here splits them or checks that the ids and the
         * names line up.
         */
        private String itemIds;
        private String itemNames;

        public String getItemIds() {
            return itemIds;
        }

        public void setItemIds(String itemIds) {
            this.itemIds = itemIds;
        }

        public String getItemNames() {
            return itemNames;
        }

        public void setItemNames(String itemNames) {
            this.itemNames = itemNames;
        }
    }
}
