/*
 * Holds a receipt answer: success, msg and one data object with receiptNo, payTypeMoney and a list
 * of item lines. Each line has itemName, feeOrPrePay text, a money amount and a startMonth and
 * endMonth. None of these classes implements Serializable, unlike several sibling answers.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 缴费小票明细
 */
public class HistoryDetailEntity {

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

    public static class DataEntity {

        private String receiptNo;
        /**
         * payTypeMoney is a String while each line's money is a double, so comparing the lines'
         * sum against this value needs both parsing and rounding.
         */
        private String payTypeMoney;
        private List<ListEntity> list;

        public String getReceiptNo() {
            return receiptNo;
        }

        public void setReceiptNo(String receiptNo) {
            this.receiptNo = receiptNo;
        }

        public String getPayTypeMoney() {
            return payTypeMoney;
        }

        public void setPayTypeMoney(String payTypeMoney) {
            this.payTypeMoney = payTypeMoney;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity {

            private String itemName;
            private String feeOrPrePay;
            /**
             * money is a double, so binary rounding applies: adding lines of 0.1 and 0.2 gives
             * 0.30000000000000004. Round or format amounts before showing or comparing them.
             */
            private double money;
            /**
             * startMonth and endMonth are strings, so the number of months between them is not
             * computed here.
             */
            private String startMonth;
            private String endMonth;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getFeeOrPrePay() {
                return feeOrPrePay;
            }

            public void setFeeOrPrePay(String feeOrPrePay) {
                this.feeOrPrePay = feeOrPrePay;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public String getStartMonth() {
                return startMonth;
            }

            public void setStartMonth(String startMonth) {
                this.startMonth = startMonth;
            }

            public String getEndMonth() {
                return endMonth;
            }

            public void setEndMonth(String endMonth) {
                this.endMonth = endMonth;
            }
        }
    }
}
