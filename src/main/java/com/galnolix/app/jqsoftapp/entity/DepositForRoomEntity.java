package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：房间押金合计
 */
public class DepositForRoomEntity implements Serializable {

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

        private String roomNumber;
        private String haveMoney;
        private String backMoney;
        private List<ItemFeeListEntity> itemFeeList;

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getHaveMoney() {
            return haveMoney;
        }

        public void setHaveMoney(String haveMoney) {
            this.haveMoney = haveMoney;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }

        public List<ItemFeeListEntity> getItemFeeList() {
            return itemFeeList;
        }

        public void setItemFeeList(List<ItemFeeListEntity> itemFeeList) {
            this.itemFeeList = itemFeeList;
        }

        public static class ItemFeeListEntity implements Serializable {

            private String mailName;
            private String money_sk;
            private String money_tk;

            public String getMailName() {
                return mailName;
            }

            public void setMailName(String mailName) {
                this.mailName = mailName;
            }

            public String getMoney_sk() {
                return money_sk;
            }

            public void setMoney_sk(String money_sk) {
                this.money_sk = money_sk;
            }

            public String getMoney_tk() {
                return money_tk;
            }

            public void setMoney_tk(String money_tk) {
                this.money_tk = money_tk;
            }
        }
    }
}
