/*
 * Holds a success flag and a list of parent entries, each with an int value, a name and a list of
 * child entries of type RepairItemEntity.DataEntity. Nothing here fills the child list: it holds
 * whatever setDataEntities was given, and is null until then.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class RepairItemParentEntity implements Serializable {

    private boolean success;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private int value;
        private String name;
        /**
         * Java serialization of a parent entry also writes every child in this list, so the
         * children must be serializable for it to succeed.
         */
        private List<RepairItemEntity.DataEntity> dataEntities;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<RepairItemEntity.DataEntity> getDataEntities() {
            return dataEntities;
        }

        public void setDataEntities(List<RepairItemEntity.DataEntity> dataEntities) {
            this.dataEntities = dataEntities;
        }
    }
}
