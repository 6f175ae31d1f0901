/*
 * Holds the response for one inspection execution record: success and msg give the outcome, and
 * data holds the record's details plus a list of attached files. Apart from id, DataEntity keeps
 * every detail as text, including times, dates and the isGood and isException values, so callers
 * parse or compare them as strings. FileListEntity rows point back to a record through executeId.
 * No accessor validates or converts anything, so values never set stay null for objects and 0 for
 * ints.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class InspectionExecuteDetailsEntity {

    /**
     * data : {"id":104,"projectName":"1住宅项目","deviceNo":"S004","ldLocation":"2栋10单元房间101","deviceName":"灶","buildName":"1号楼","buildTypeName":"住宅","exeOpMasterName":"张三","exeOpTime":"2016-12-05 16:33:35","planOpMasterName":"张三","planName":"灶日常到期巡检计划","executeDate":"2","executeDateTime":"2017-01-06","remark":"备注","handling":"处理结果","dipTypeName":"日常","dipType":"1","preOrNormalId":"1","preOrNormal":"提前执行","demand":"不正常","description":"巡检记录","isGood":"1","isException":"1","opTime":"2016-12-05 16:33:35","opMaster":"张三","planOpMaster":"1b16fed52be84301a27da32bd8d150a1","planTime":"1","fileList":[{"id":21,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":2,"remark":""},{"id":22,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":1,"remark":""},{"id":23,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":3,"remark":""},{"id":24,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":4,"remark":""}]}
     * msg : 数据获取成功！
     * success : true
     */

    private DataEntity data;
    private String msg;
    /**
     * Defaults to false, so a response object that was never filled reports isSuccess() as false.
     */
    private boolean success;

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

    /**
     * Returns null until setData is called. Check for null before reading the details, even when
     * isSuccess() is true, because nothing here ties the two together.
     */
    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance. Its fields follow the sample
     * keys, plus deviceadd, which the sample lacks and which stays null unless set.
     */
    public static class DataEntity {
        /**
         * id : 104
         * projectName : 1住宅项目
         * deviceNo : S004
         * ldLocation : 2栋10单元房间101
         * deviceName : 灶
         * buildName : 1号楼
         * buildTypeName : 住宅
         * exeOpMasterName : 张三
         * exeOpTime : 2016-12-05 16:33:35
         * planOpMasterName : 张三
         * planName : 灶日常到期巡检计划
         * executeDate : 2
         * executeDateTime : 2017-01-06
         * remark : 备注
         * handling : 处理结果
         * dipTypeName : 日常
         * dipType : 1
         * preOrNormalId : 1
         * preOrNormal : 提前执行
         * demand : 不正常
         * description : 巡检记录
         * isGood : 1
         * isException : 1
         * opTime : 2016-12-05 16:33:35
         * opMaster : 张三
         * planOpMaster : 1b16fed52be84301a27da32bd8d150a1
         * planTime : 1
         * fileList : [{"id":21,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":2,"remark":""},{"id":22,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":1,"remark":""},{"id":23,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":3,"remark":""},{"id":24,"executeId":104,"fileName":"13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg","fileType":4,"remark":""}]
         */

        private int id;
        private String projectName;
        private String deviceNo;
        private String ldLocation;
        private String deviceadd;
        private String deviceName;
        private String buildName;
        private String buildTypeName;
        private String exeOpMasterName;
        /**
         * Times such as exeOpTime and opTime are kept as the received text, in the sample
         * yyyy-MM-dd HH:mm:ss. That layout sorts correctly as text, but nothing here checks the
         * format.
         */
        private String exeOpTime;
        private String planOpMasterName;
        /**
         * Separate from planOpMasterName. The two are set independently and nothing here keeps
         * them consistent.
         */
        private String planOpMaster;
        private String planName;
        /**
         * Separate from executeDateTime: in the sample this is 2 while executeDateTime holds a
         * date, so the two are not interchangeable.
         */
        private String executeDate;
        private String executeDateTime;
        private String remark;
        private String handling;
        /**
         * dipType and dipTypeName, like preOrNormalId and preOrNormal, are separate fields set
         * independently, and nothing here keeps either pair in step.
         */
        private String dipTypeName;
        private String dipType;
        private String preOrNormalId;
        private String preOrNormal;
        private String demand;
        private String description;
        /**
         * Text, not boolean: the sample sends 1, so a check must compare strings, and a value
         * never set is null rather than false.
         */
        private String isGood;
        private String isException;
        private String opTime;
        private String opMaster;
        private String planTime;
        /**
         * Null until set, not an empty list, so iterate only after a null check.
         */
        private List<FileListEntity> fileList;

        public String getPlanOpMaster() {
            return planOpMaster;
        }

        public void setPlanOpMaster(String planOpMaster) {
            this.planOpMaster = planOpMaster;
        }

        /**
         * id is the only int in DataEntity and reads 0 when never set.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getPlanOpMasterName() {
            return planOpMasterName;
        }

        public void setPlanOpMasterName(String planOpMasterName) {
            this.planOpMasterName = planOpMasterName;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getExecuteDate() {
            return executeDate;
        }

        public void setExecuteDate(String executeDate) {
            this.executeDate = executeDate;
        }

        public String getExecuteDateTime() {
            return executeDateTime;
        }

        public void setExecuteDateTime(String executeDateTime) {
            this.executeDateTime = executeDateTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getHandling() {
            return handling;
        }

        public void setHandling(String handling) {
            this.handling = handling;
        }

        public String getDipTypeName() {
            return dipTypeName;
        }

        public void setDipTypeName(String dipTypeName) {
            this.dipTypeName = dipTypeName;
        }

        public String getDipType() {
            return dipType;
        }

        public void setDipType(String dipType) {
            this.dipType = dipType;
        }

        public String getPreOrNormalId() {
            return preOrNormalId;
        }

        public void setPreOrNormalId(String preOrNormalId) {
            this.preOrNormalId = preOrNormalId;
        }

        public String getPreOrNormal() {
            return preOrNormal;
        }

        public void setPreOrNormal(String preOrNormal) {
            this.preOrNormal = preOrNormal;
        }

        public String getDemand() {
            return demand;
        }

        public void setDemand(String demand) {
            this.demand = demand;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Named getIsGood, so the bean property is isGood itself, unlike the boolean-style
         * isSuccess on the outer class.
         */
        public String getIsGood() {
            return isGood;
        }

        public void setIsGood(String isGood) {
            this.isGood = isGood;
        }

        public String getIsException() {
            return isException;
        }

        public void setIsException(String isException) {
            this.isException = isException;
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

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        /**
         * Returns the stored list itself, so a caller's changes to it are seen by every holder of
         * this object.
         */
        public List<FileListEntity> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListEntity> fileList) {
            this.fileList = fileList;
        }

        /**
         * One attachment row. In the sample each row's executeId equals the parent id, 104, but
         * the class does not enforce this link. All four sample rows share the same fileName and
         * differ only in id and fileType.
         */
        public static class FileListEntity {
            /**
             * id : 21
             * executeId : 104
             * fileName : 13beb262-48e9-4af6-9cf2-a3069fe7a2f5_dirty_transformed1.jpg
             * fileType : 2
             * remark :
             */

            private int id;
            private int executeId;
            private String fileName;
            /**
             * Plain int with no named constants. The sample uses the values 1 to 4, and a value
             * never set reads as 0.
             */
            private int fileType;
            /**
             * The sample sends an empty string here, which stays distinct from null.
             */
            private String remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getExecuteId() {
                return executeId;
            }

            public void setExecuteId(int executeId) {
                this.executeId = executeId;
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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
