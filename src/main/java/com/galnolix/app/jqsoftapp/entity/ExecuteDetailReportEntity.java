/*
 * Holds a success flag, a message and a list of report rows, each row an int id plus twenty-seven
 * strings. Values move only through setters in and getters out, with no parsing, validation or
 * cross-field logic, so every field, including times, flags and identifiers, stays as the text
 * that was set. The class is not Serializable, and the list getter returns the stored list itself.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class ExecuteDetailReportEntity {

    private boolean success;
    private String msg;

    /**
     * Null until setData runs; callers iterating it must check for null as well as for an empty
     * list.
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

    public static class DataEntity {
        /**
         * Primitive, so a row with no id reads 0.
         */
        private int id;
        private String projectName;
        private String buildName;
        private String buildTypeName;
        private String deviceNo;
        private String deviceadd;
        /**
         * Name and identifier are held in two independent strings, as with dipType and dipTypeName
         * or preOrNormal and preOrNormalId; setting one never updates the other, so both must be
         * set to stay consistent.
         */
        private String planOpMasterName;
        private String planOpMaster;
        private String dipTypeName;
        /**
         * executeDateTime and executeDate are separate strings with no link; nothing derives the
         * date from the date-time, so a caller that changes one must change the other itself.
         */
        private String executeDateTime;
        private String preOrNormal;
        private String preOrNormalId;
        private String exeOpMasterName;
        /**
         * All times here, including planTime and opTime, are unparsed text; ordering rows by them
         * compares characters, which follows time order only when every value uses one zero-padded
         * layout.
         */
        private String exeOpTime;
        private String planTime;
        private String executeDate;
        private String planName;
        private String dipType;
        private String demand;
        private String opTime;
        private String opMaster;
        /**
         * Flag-like yet a String, as is isException; tests must compare text, and an unset flag
         * reads null rather than false.
         */
        private String isGood;
        private String description;
        private String isException;
        private String handling;
        private String remark;
        private String ldLocation;
        private String deviceName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Project, build and build type names are held as display text; no id for them is kept in
         * this row, so grouping rows by them groups by text.
         */
        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getLdLocation() {
            return ldLocation;
        }

        public void setLdLocation(String ldLocation) {
            this.ldLocation = ldLocation;
        }

        /**
         * Accessor names follow the field's lower-case spelling deviceadd, so the bean property is
         * deviceadd, not deviceAdd.
         */
        public String getDeviceadd() {
            return deviceadd;
        }

        public void setDeviceadd(String deviceadd) {
            this.deviceadd = deviceadd;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getBuildName() {
            return buildName;
        }

        public void setBuildName(String buildName) {
            this.buildName = buildName;
        }

        public String getBuildTypeName() {
            return buildTypeName;
        }

        public void setBuildTypeName(String buildTypeName) {
            this.buildTypeName = buildTypeName;
        }

        public String getPlanOpMasterName() {
            return planOpMasterName;
        }

        public void setPlanOpMasterName(String planOpMasterName) {
            this.planOpMasterName = planOpMasterName;
        }

        public String getPlanOpMaster() {
            return planOpMaster;
        }

        public void setPlanOpMaster(String planOpMaster) {
            this.planOpMaster = planOpMaster;
        }

        public String getDipTypeName() {
            return dipTypeName;
        }

        public void setDipTypeName(String dipTypeName) {
            this.dipTypeName = dipTypeName;
        }

        public String getExecuteDateTime() {
            return executeDateTime;
        }

        public void setExecuteDateTime(String executeDateTime) {
            this.executeDateTime = executeDateTime;
        }

        public String getPreOrNormal() {
            return preOrNormal;
        }

        public void setPreOrNormal(String preOrNormal) {
            this.preOrNormal = preOrNormal;
        }

        public String getPreOrNormalId() {
            return preOrNormalId;
        }

        public void setPreOrNormalId(String preOrNormalId) {
            this.preOrNormalId = preOrNormalId;
        }

        public String getExeOpMasterName() {
            return exeOpMasterName;
        }

        public void setExeOpMasterName(String exeOpMasterName) {
            this.exeOpMasterName = exeOpMasterName;
        }

        public String getExeOpTime() {
            return exeOpTime;
        }

        public void setExeOpTime(String exeOpTime) {
            this.exeOpTime = exeOpTime;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getExecuteDate() {
            return executeDate;
        }

        public void setExecuteDate(String executeDate) {
            this.executeDate = executeDate;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getDipType() {
            return dipType;
        }

        public void setDipType(String dipType) {
            this.dipType = dipType;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getIsGood() {
            return isGood;
        }

        /**
         * Stores the given text verbatim; for example passing "1" or "true" both succeed, since no
         * allowed set of values is enforced.
         */
        public void setIsGood(String isGood) {
            this.isGood = isGood;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Set independently of handling and description; nothing here requires those to be filled
         * when this flag is.
         */
        public String getIsException() {
            return isException;
        }

        public void setIsException(String isException) {
            this.isException = isException;
        }

        public String getHandling() {
            return handling;
        }

        public void setHandling(String handling) {
            this.handling = handling;
        }

        /**
         * Free text like description and handling; the value is returned as set, so null and empty
         * are distinct states.
         */
        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
