/*
 * Holds one repair order's detail as a three-level tree: an outer object with a success flag, a
 * message and one DataEntity; that DataEntity with the order's text fields and two item lists; and
 * the item type YcclEntity, which WcclEntity reuses unchanged. Every member is a plain field with
 * a getter and setter, so nothing is computed, checked or copied. getData stays null until setData
 * is called, so readers must allow for a missing payload before walking down to the lists.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：维修单详情
 */
public class TaskingRepairDetailEntity {

    /**
     * A boolean field defaults to false, so an object whose flag was never set reports isSuccess()
     * as false.
     */
    private boolean success;
    private String msg;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Unlike the payloads of several sibling entities, this class does not implement Serializable,
     * so it can't go through Java object serialization as it stands.
     */
    public static class DataEntity {

        private String taskingNo;
        private String receiveName;
        private String receiveTime;
        private String maintainer;
        private String startDate;
        private String endDate;
        /**
         * The three money values are kept as text. Nothing here parses them or checks that
         * countMoney matches materialsMoney plus laborMoney. Any sum has to parse each string
         * first, and the caller must handle a null or non-numeric value.
         */
        private String materialsMoney;
        private String laborMoney;
        private String countMoney;
        private String ownerMaterials;
        private String description;
        private String remark;
        /**
         * Both lists stay null until set. The getters hand back the same list object rather than a
         * copy, so a caller that adds or removes items changes this entity's contents.
         */
        private List<YcclEntity> yccl;
        private List<WcclEntity> wccl;

        public String getTaskingNo() {
            return taskingNo;
        }

        public void setTaskingNo(String taskingNo) {
            this.taskingNo = taskingNo;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getMaintainer() {
            return maintainer;
        }

        public void setMaintainer(String maintainer) {
            this.maintainer = maintainer;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getMaterialsMoney() {
            return materialsMoney;
        }

        public void setMaterialsMoney(String materialsMoney) {
            this.materialsMoney = materialsMoney;
        }

        public String getLaborMoney() {
            return laborMoney;
        }

        public void setLaborMoney(String laborMoney) {
            this.laborMoney = laborMoney;
        }

        public String getCountMoney() {
            return countMoney;
        }

        public void setCountMoney(String countMoney) {
            this.countMoney = countMoney;
        }

        public String getOwnerMaterials() {
            return ownerMaterials;
        }

        public void setOwnerMaterials(String ownerMaterials) {
            this.ownerMaterials = ownerMaterials;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<YcclEntity> getYccl() {
            return yccl;
        }

        public void setYccl(List<YcclEntity> yccl) {
            this.yccl = yccl;
        }

        public List<WcclEntity> getWccl() {
            return wccl;
        }

        public void setWccl(List<WcclEntity> wccl) {
            this.wccl = wccl;
        }

        public static class YcclEntity {

            private String getOutNo;
            private String matName;
            private String matNorm;
            private String matUnit;
            /**
             * Field names that start with get give doubled accessor names such as getGetMatPrice
             * and setGetMatPrice. These still read and write the getMatPrice field directly. The
             * get and sj fields sit side by side as strings, and nothing here relates one pair to
             * the other.
             */
            private String getMatPrice;
            private String getMatSum;
            private String getMoneySum;
            private String sjMatSum;
            private String sjMoneySum;

            public String getGetOutNo() {
                return getOutNo;
            }

            public void setGetOutNo(String getOutNo) {
                this.getOutNo = getOutNo;
            }

            public String getMatName() {
                return matName;
            }

            public void setMatName(String matName) {
                this.matName = matName;
            }

            public String getMatNorm() {
                return matNorm;
            }

            public void setMatNorm(String matNorm) {
                this.matNorm = matNorm;
            }

            public String getMatUnit() {
                return matUnit;
            }

            public void setMatUnit(String matUnit) {
                this.matUnit = matUnit;
            }

            public String getGetMatPrice() {
                return getMatPrice;
            }

            public void setGetMatPrice(String getMatPrice) {
                this.getMatPrice = getMatPrice;
            }

            public String getGetMatSum() {
                return getMatSum;
            }

            public void setGetMatSum(String getMatSum) {
                this.getMatSum = getMatSum;
            }

            public String getGetMoneySum() {
                return getMoneySum;
            }

            public void setGetMoneySum(String getMoneySum) {
                this.getMoneySum = getMoneySum;
            }

            public String getSjMatSum() {
                return sjMatSum;
            }

            public void setSjMatSum(String sjMatSum) {
                this.sjMatSum = sjMatSum;
            }

            public String getSjMoneySum() {
                return sjMoneySum;
            }

            public void setSjMoneySum(String sjMoneySum) {
                this.sjMoneySum = sjMoneySum;
            }
        }

        /**
         * Adds no members, so wccl items carry exactly the YcclEntity fields. A WcclEntity can be
         * passed wherever a YcclEntity is expected. However, a List<WcclEntity> is not a
         * List<YcclEntity>, so code that takes either list needs a List<? extends YcclEntity>
         * parameter.
         */
        public static class WcclEntity extends YcclEntity {
        }
    }
}
