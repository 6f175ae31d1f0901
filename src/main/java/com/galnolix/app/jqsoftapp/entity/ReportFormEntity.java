/*
 * Holds statistics per inspection type: a list where each row pairs a type code and its display
 * name with several counts. Counts are ints that default to 0, so a missing key reads the same as
 * a true zero. Rows stay in the order the list was given; nothing here sorts them or looks them up
 * by type.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class ReportFormEntity {
    /**
     * success : true
     * msg :
     * data : [{"InspectionType":0,"InspectionTypeName":"七天","allCount":305,"notCount":5,"hasCount":286,"hasYqCount":14,"faultCount":0,"exceptionCount":14},{"InspectionType":1,"InspectionTypeName":"半月","allCount":5,"notCount":0,"hasCount":5,"hasYqCount":0,"faultCount":0,"exceptionCount":0},{"InspectionType":2,"InspectionTypeName":"月","allCount":6,"notCount":0,"hasCount":6,"hasYqCount":0,"faultCount":0,"exceptionCount":0},{"InspectionType":3,"InspectionTypeName":"季度","allCount":5,"notCount":0,"hasCount":5,"hasYqCount":0,"faultCount":0,"exceptionCount":0},{"InspectionType":4,"InspectionTypeName":"半年","allCount":1,"notCount":0,"hasCount":1,"hasYqCount":0,"faultCount":0,"exceptionCount":0}]
     */

    private boolean success;
    private String msg;
    /**
     * Null until set; in the sample it holds one row per inspection type.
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
     * In the sample rows, allCount equals notCount + hasCount + hasYqCount: 5 + 286 + 14 = 305 and
     * 0 + 5 + 0 = 5. This class does not compute or enforce that sum, so callers must not rely on
     * it.
     */
    public static class DataEntity {
        /**
         * InspectionType : 0
         * InspectionTypeName : 七天
         * allCount : 305
         * notCount : 5
         * hasCount : 286
         * hasYqCount : 14
         * faultCount : 0
         * exceptionCount : 14
         */

        private int InspectionType;
        /**
         * These two fields start with an uppercase letter, matching the sample keys InspectionType
         * and InspectionTypeName, while their getters use normal capitalization. Renaming the
         * fields to lowercase would stop them matching those keys by name.
         */
        private String InspectionTypeName;
        private int allCount;
        private int notCount;
        private int hasCount;
        private int hasYqCount;
        private int faultCount;
        /**
         * Kept separate from faultCount; both read 0 in every sample row except the first, where
         * exceptionCount is 14.
         */
        private int exceptionCount;

        public int getInspectionType() {
            return InspectionType;
        }

        public void setInspectionType(int InspectionType) {
            this.InspectionType = InspectionType;
        }

        public String getInspectionTypeName() {
            return InspectionTypeName;
        }

        public void setInspectionTypeName(String InspectionTypeName) {
            this.InspectionTypeName = InspectionTypeName;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getNotCount() {
            return notCount;
        }

        public void setNotCount(int notCount) {
            this.notCount = notCount;
        }

        public int getHasCount() {
            return hasCount;
        }

        public void setHasCount(int hasCount) {
            this.hasCount = hasCount;
        }

        public int getHasYqCount() {
            return hasYqCount;
        }

        public void setHasYqCount(int hasYqCount) {
            this.hasYqCount = hasYqCount;
        }

        public int getFaultCount() {
            return faultCount;
        }

        public void setFaultCount(int faultCount) {
            this.faultCount = faultCount;
        }

        public int getExceptionCount() {
            return exceptionCount;
        }

        public void setExceptionCount(int exceptionCount) {
            this.exceptionCount = exceptionCount;
        }
    }
}
