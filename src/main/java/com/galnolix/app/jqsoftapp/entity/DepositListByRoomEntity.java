/*
 * Holds a success flag and a list of deposit bills for one room. Each bill carries its number,
 * mailName, money, backMoney and balance, an operation date and operator for each of the _sk and
 * _tk sides, and a nested list of payment rows. Every amount is a string, and balance is stored
 * rather than computed, so the three amounts can disagree if they are set that way. Every level
 * implements Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：房间已收押金记录
 */
public class DepositListByRoomEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        private String billNo;
        private String mailName;
        private String money;
        private String backMoney;
        /**
         * Stored as given. For example, money "500" and backMoney "200" do not make balance "300";
         * only setBalance decides it.
         */
        private String balance;
        private String opDate_sk;
        private String opMaster_sk;
        /**
         * The _tk date and operator stay null until set, so display code has to handle a bill that
         * has only its _sk side filled.
         */
        private String opDate_tk;
        private String opMaster_tk;
        /**
         * Null when never set. Nothing links the sum of the payment rows' money to this bill's
         * money.
         */
        private List<PayTypeListEntity> payTypeList;

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getOpDate_sk() {
            return opDate_sk;
        }

        public void setOpDate_sk(String opDate_sk) {
            this.opDate_sk = opDate_sk;
        }

        public String getOpMaster_sk() {
            return opMaster_sk;
        }

        public void setOpMaster_sk(String opMaster_sk) {
            this.opMaster_sk = opMaster_sk;
        }

        public String getOpDate_tk() {
            return opDate_tk;
        }

        public void setOpDate_tk(String opDate_tk) {
            this.opDate_tk = opDate_tk;
        }

        public String getOpMaster_tk() {
            return opMaster_tk;
        }

        public void setOpMaster_tk(String opMaster_tk) {
            this.opMaster_tk = opMaster_tk;
        }

        public List<PayTypeListEntity> getPayTypeList() {
            return payTypeList;
        }

        public void setPayTypeList(List<PayTypeListEntity> payTypeList) {
            this.payTypeList = payTypeList;
        }

        /**
         * Each payment row keeps zffs, type and money as strings. It must stay Serializable, or
         * serializing a bill that holds rows throws NotSerializableException.
         */
        public static class PayTypeListEntity implements Serializable {

            private String zffs;
            private String type;
            private String money;

            public String getZffs() {
                return zffs;
            }

            public void setZffs(String zffs) {
                this.zffs = zffs;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }
    }
}
