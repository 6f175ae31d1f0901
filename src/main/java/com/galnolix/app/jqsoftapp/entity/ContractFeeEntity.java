/*
 * Holds a success flag and a list of charge-standard rows, each a nested DataEntity with seven
 * text fields. Neither class is Serializable, and the list is returned by reference.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 合同计费标准
 */
public class ContractFeeEntity {

    private boolean success;
    /**
     * Null until setData runs, so a caller must tell a null list apart from an empty one before
     * iterating.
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

    public static class DataEntity {

        private String roomInfo;//房间
        private String mailName;//收费项目
        private String name;//收费标准
        /**
         * price, period and mult are all strings. Any charge worked out from them, such as price
         * "2.5" times mult "4" giving 10, has to parse both values first, because this class does
         * no arithmetic.
         */
        private String price;//单价
        private String period;//周期
        private String mult;//倍数
        /**
         * createType is free text here, and no fixed set of values is checked.
         */
        private String createType;//生成方式

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getMult() {
            return mult;
        }

        public void setMult(String mult) {
            this.mult = mult;
        }

        public String getCreateType() {
            return createType;
        }

        public void setCreateType(String createType) {
            this.createType = createType;
        }
    }
}
