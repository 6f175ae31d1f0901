/*
 * Groups check items under one parentName. Unlike the other entities it has no success or msg
 * fields, only a name and a list. Each item keeps its own checked flag, so selection state lives
 * in the items and changes only through setChecked on them.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class RoomAcceptanceEntity implements Serializable {

    private String parentName;
    private List<DataEntity> dataEntities;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<DataEntity> getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(List<DataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public static class DataEntity implements Serializable {

        private String itemIds;
        private String itemNames;
        /**
         * Starts false for every new item; only setChecked changes it.
         */
        private boolean checked;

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

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
