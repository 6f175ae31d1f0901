/*
 * Holds a success flag and a list of items, each with an int id, a name and a checked flag. Unlike
 * most neighbouring entities, neither level implements Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetDecProSet: the decoration items of a room; checked is kept on the screen only.
 */
public class DecProEntity {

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

    public static class DataEntity {

        private int id;
        private String proName;
        /**
         * Defaults to false, so every item starts unchecked until setChecked is called. Items hold
         * no link to one another, so any rule that spans several items must be kept by the caller.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
