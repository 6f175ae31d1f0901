/*
 * Wraps a list of receivable plan rows in the same success/msg/data envelope as the sibling
 * entities, with every row value held as a String as it appears in the sample response documented
 * on the fields. Because amounts such as basicFee arrive as text like "192.19", callers parse them
 * before adding. Empty strings such as collDate "" must be handled alongside null.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 描述：按用户号查询应收计划
 */
public class ReceivableByRdaIdEntity {

    /**
     * success : true
     * msg :
     * data : [{"month":"E(202006-202006)","mailName":"住宅电梯补助费-D","basicFee":"192.19","changeFee":"0.0","derateFee":"0.0","collDate":"","penFee":"0.0","penDate":"2020-07-27","countPay":"0.0","countFee":"192.19"}]
     */

    private boolean success;
    private String msg;
    /**
     * Null when never set, but an empty list when set to one; callers should treat both as no
     * rows.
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
     * Holds one row per fee item. Its month field holds a range string such as the sample's
     * "E(202006-202006)", so getting the start and end means parsing the text between the
     * brackets.
     */
    public static class DataEntity {
        /**
         * month : E(202006-202006)
         * mailName : 住宅电梯补助费-D
         * basicFee : 192.19
         * changeFee : 0.0
         * derateFee : 0.0
         * collDate :
         * penFee : 0.0
         * penDate : 2020-07-27
         * countPay : 0.0
         * countFee : 192.19
         */

        private String month;
        private String mailName;
        /**
         * Amounts are text. In the sample basicFee is "192.19"; changeFee, derateFee and penFee
         * are "0.0"; and countFee is "192.19", equal to basicFee because every other fee there is
         * zero. Nothing here computes or checks countFee.
         */
        private String basicFee;
        private String changeFee;
        private String derateFee;
        private String collDate;
        private String penFee;
        /**
         * Can be set while collDate is empty, as in the sample, so each date must be checked on
         * its own.
         */
        private String penDate;
        private String countPay;
        private String countFee;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getBasicFee() {
            return basicFee;
        }

        public void setBasicFee(String basicFee) {
            this.basicFee = basicFee;
        }

        public String getChangeFee() {
            return changeFee;
        }

        public void setChangeFee(String changeFee) {
            this.changeFee = changeFee;
        }

        public String getDerateFee() {
            return derateFee;
        }

        public void setDerateFee(String derateFee) {
            this.derateFee = derateFee;
        }

        public String getCollDate() {
            return collDate;
        }

        public void setCollDate(String collDate) {
            this.collDate = collDate;
        }

        public String getPenFee() {
            return penFee;
        }

        public void setPenFee(String penFee) {
            this.penFee = penFee;
        }

        public String getPenDate() {
            return penDate;
        }

        public void setPenDate(String penDate) {
            this.penDate = penDate;
        }

        public String getCountPay() {
            return countPay;
        }

        public void setCountPay(String countPay) {
            this.countPay = countPay;
        }

        public String getCountFee() {
            return countFee;
        }

        public void setCountFee(String countFee) {
            this.countFee = countFee;
        }
    }
}
