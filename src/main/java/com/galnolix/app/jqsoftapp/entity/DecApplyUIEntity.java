/*
 * Holds a success flag and a list of rows, each a nested Serializable DataEntity with an int id
 * and three strings. The list is passed through by reference.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class DecApplyUIEntity implements Serializable {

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

        /**
         * Because id is a primitive int, it reads 0 when not set, so a real id of 0 cannot be told
         * apart from a missing one.
         */
        private int id;
        private String name;
        /**
         * textType and storeName are plain strings. This class neither restricts their values nor
         * links them to anything else.
         */
        private String textType;
        private String storeName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTextType() {
            return textType;
        }

        public void setTextType(String textType) {
            this.textType = textType;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }
}
