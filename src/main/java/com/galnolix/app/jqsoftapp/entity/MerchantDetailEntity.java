/*
 * Holds the response for one merchant's details: success and msg report the outcome, and data
 * carries six text fields describing the merchant and its room. Every field is a String and each
 * accessor only reads or writes it, so nothing is trimmed, validated or converted. The sample
 * shows merchantPhone as an empty string, which stays distinct from null, so code that displays it
 * should handle both.
 */
package com.galnolix.app.jqsoftapp.entity;

public class MerchantDetailEntity {

    /**
     * data : {"merchantName":"手电筒","legalMerchant":"手电筒","merchantPhone":"","roomInfo":"37栋01层01号","operateType":"转让","merchantBrief":"商户简介"}
     * msg : 查看商户详情成功！
     * success : true
     */

    private DataEntity data;
    private String msg;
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
     * Returns null until setData is called, so check isSuccess and null before reading the
     * details.
     */
    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * merchantName : 手电筒
         * legalMerchant : 手电筒
         * merchantPhone :
         * roomInfo : 37栋01层01号
         * operateType : 转让
         * merchantBrief : 商户简介
         */

        private String merchantName;
        private String legalMerchant;
        private String merchantPhone;
        /**
         * Kept as a single preformatted text value; nothing here splits it into parts.
         */
        private String roomInfo;
        private String operateType;
        private String merchantBrief;

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getLegalMerchant() {
            return legalMerchant;
        }

        public void setLegalMerchant(String legalMerchant) {
            this.legalMerchant = legalMerchant;
        }

        public String getMerchantPhone() {
            return merchantPhone;
        }

        public void setMerchantPhone(String merchantPhone) {
            this.merchantPhone = merchantPhone;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getOperateType() {
            return operateType;
        }

        public void setOperateType(String operateType) {
            this.operateType = operateType;
        }

        public String getMerchantBrief() {
            return merchantBrief;
        }

        public void setMerchantBrief(String merchantBrief) {
            this.merchantBrief = merchantBrief;
        }
    }
}
