/*
 * Holds one upkeep item's details: a DataEntity with name, demand, remark and result text, plus a
 * list of attached files as ItemFilelistEntity rows of id, fileName and numeric fileType. None of
 * the classes implements Serializable. Reading goes outer to inner (getData, then getItemFilelist,
 * then each row), and either of the first two may be null when never set.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class UpkeepItemDetailsEntity {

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

    public static class DataEntity {

        private String upName;
        /**
         * The field and both its accessors share the spelling upDemad, so renaming one without the
         * others breaks the pairing.
         */
        private String upDemad;
        private String upRemark;
        /**
         * upkResult, remark and upRemark are held as separate strings; nothing here merges or
         * chooses between the two remark fields.
         */
        private String upkResult;
        private String remark;
        private List<ItemFilelistEntity> itemFilelist;

        public String getUpName() {
            return upName;
        }

        public void setUpName(String upName) {
            this.upName = upName;
        }

        public String getUpDemad() {
            return upDemad;
        }

        public void setUpDemad(String upDemad) {
            this.upDemad = upDemad;
        }

        public String getUpRemark() {
            return upRemark;
        }

        public void setUpRemark(String upRemark) {
            this.upRemark = upRemark;
        }

        public String getUpkResult() {
            return upkResult;
        }

        public void setUpkResult(String upkResult) {
            this.upkResult = upkResult;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<ItemFilelistEntity> getItemFilelist() {
            return itemFilelist;
        }

        public void setItemFilelist(List<ItemFilelistEntity> itemFilelist) {
            this.itemFilelist = itemFilelist;
        }

        public static class ItemFilelistEntity {

            private int id;
            private String fileName;
            /**
             * fileType is an int with no constants defined here. A row that never had it set reads
             * 0, which can't be told apart from a real type 0.
             */
            private int fileType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getFileType() {
                return fileType;
            }

            public void setFileType(int fileType) {
                this.fileType = fileType;
            }
        }
    }
}
