/*
 * Holds a success flag and a list of request rows, each row keeping an int id plus customer name,
 * room info, state and two file strings exactly as they were set. Nothing is parsed, checked or
 * converted. Both levels implement Serializable, so a filled instance can be written out whole
 * with Java serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GetDecExtensionList: the decoration extension requests.
 */
public class DecExtensionListEntity implements Serializable {

    private boolean success;
    /**
     * Null until setData is called. getData hands back this same list object, so changes made to
     * it change this entity.
     */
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

    /**
     * Must stay Serializable along with the outer class; otherwise serializing an instance whose
     * list holds rows throws NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private int id;
        private String customerName;
        private String roomInfo;
        private String state;
        private String aFile;
        private String pFile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * With the getter named getAFile, JavaBeans introspection reports the property as AFile
         * rather than aFile, because the name after get starts with two capitals; getPFile behaves
         * the same way.
         */
        public String getAFile() {
            return aFile;
        }

        public void setAFile(String aFile) {
            this.aFile = aFile;
        }

        public String getPFile() {
            return pFile;
        }

        public void setPFile(String pFile) {
            this.pFile = pFile;
        }
    }
}
