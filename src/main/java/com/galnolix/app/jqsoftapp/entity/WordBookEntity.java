/*
 * Holds a list of name and value entries with a success flag and a message; each DataEntity also
 * carries a checked flag. UrgencyTypeEntity extends this class without adding anything, so it
 * shares the whole shape.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class WordBookEntity implements Serializable {

    private boolean success;
    private String msg;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * A single getValue method satisfies both DataBean and WordValueEntity, because they declare
     * the same signature. The same object can be handed to code expecting either interface.
     */
    public static class DataEntity implements Serializable, DataBean, WordValueEntity {

        private String name;
        private int value;
        /**
         * checked starts false and is never derived from name or value; it changes only through
         * setChecked.
         */
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface DataBean {
        int getValue();
    }

    public interface WordValueEntity {
        int getValue();
    }
}
