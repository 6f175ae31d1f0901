/*
 * Holds a success flag and a list of deposit rows, each a nested DataEntity with four text fields.
 * Neither class is Serializable. Nothing beyond Java defaults is set, so success reads false and
 * data reads null until they are filled.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 合同押金
 */
public class ContractDepositEntity {

    private boolean success;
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

        private String mailName;//费用项目
        private String feeTypeName;//费用类型
        /**
         * money stays text, so summing rows means parsing each value first. For example, "100" and
         * "50" concatenate to "10050" as strings rather than adding up to 150.
         */
        private String money;//金额
        private String isCreate;//是否生成

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getFeeTypeName() {
            return feeTypeName;
        }

        public void setFeeTypeName(String feeTypeName) {
            this.feeTypeName = feeTypeName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIsCreate() {
            return isCreate;
        }

        public void setIsCreate(String isCreate) {
            this.isCreate = isCreate;
        }
    }
}
