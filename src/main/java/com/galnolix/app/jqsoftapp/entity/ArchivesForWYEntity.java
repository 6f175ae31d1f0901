/*
 * Holds the property side's list of move-in documents: success and msg report the outcome, and
 * data lists one DataEntity per document. ArchivesForYZEntity extends this class without adding
 * members, so every field added, removed or renamed here changes the owner-side list in the same
 * way.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 入伙电子文档列表（GetArchivesForWY）；业主端的 ArchivesForYZEntity 与它同形
 */
public class ArchivesForWYEntity {

    private boolean success;
    private String msg;
    /**
     * Null when no list was set, so an empty list and a missing list are different states for
     * callers.
     */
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
     * isSignWY / isSignYZ 为"是"时物业 / 业主需签字；filePath 是 /Upload/EnterFile/ 下的文件名
     */
    public static class DataEntity {

        private int id;
        private String name;
        /**
         * state, isSignWY and isSignYZ are strings rather than enums or booleans, so callers test
         * them by text comparison, and any other value, including null, simply fails the test.
         */
        private String state;
        private String isSignWY;
        private String isSignYZ;
        private String filePath;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIsSignWY() {
            return isSignWY;
        }

        public void setIsSignWY(String isSignWY) {
            this.isSignWY = isSignWY;
        }

        public String getIsSignYZ() {
            return isSignYZ;
        }

        public void setIsSignYZ(String isSignYZ) {
            this.isSignYZ = isSignYZ;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }
}
