/*
 * Holds the parking prepayment fee items and, once the app adds prepayments, the per-car rows
 * under each item. success and msg report the outcome, and data lists the DataBean items. price,
 * info and list stay at 0.0, null and null until they are set. Each DataBean's list holds nested
 * DataEntity rows, one per car, each with an amount and a start and end month.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 停车场预交费用项目
 */
public class CarSolItemsEntity {

    private boolean success;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One parking fee item. price, info and list are filled in by the app from the added
     * prepayments.
     */
    public static class DataBean {

        // 费用项目id
        private int value;
        private String name;
        private String feeType;
        private String invoice;
        /**
         * A double that reads 0.0 until set, so an item with no prepayment added shows zero.
         * Nothing here keeps it equal to the sum of currentMoney over list, so whoever adds or
         * removes a row must update it too.
         */
        private double price;
        private String info;
        /**
         * Null until the first setList call, so a list must be set before any row can be added.
         */
        private List<DataEntity> list;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFeeType() {
            return feeType;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public List<DataEntity> getList() {
            return list;
        }

        public void setList(List<DataEntity> list) {
            this.list = list;
        }

        /**
         * One car's prepayment of the item.
         */
        public static class DataEntity {

            /**
             * This nested DataEntity is reached from outside as
             * CarSolItemsEntity.DataBean.DataEntity. Its months are strings, and currentMoney is a
             * double that defaults to 0.0.
             */
            private String carnum;
            private double currentMoney;
            private String curStartMonth;
            private String curEndMonth;

            public String getCarnum() {
                return carnum;
            }

            public void setCarnum(String carnum) {
                this.carnum = carnum;
            }

            public double getCurrentMoney() {
                return currentMoney;
            }

            public void setCurrentMoney(double currentMoney) {
                this.currentMoney = currentMoney;
            }

            public String getCurStartMonth() {
                return curStartMonth;
            }

            public void setCurStartMonth(String curStartMonth) {
                this.curStartMonth = curStartMonth;
            }

            public String getCurEndMonth() {
                return curEndMonth;
            }

            public void setCurEndMonth(String curEndMonth) {
                this.curEndMonth = curEndMonth;
            }
        }
    }
}
