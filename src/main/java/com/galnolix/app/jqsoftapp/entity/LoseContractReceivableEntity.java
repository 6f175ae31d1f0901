/*
 * Holds the response listing receivable fee rows for a contract: success and msg report the
 * outcome, and data holds one DataEntity per month and fee with its amounts and dates. Both the
 * outer class and DataEntity implement Serializable, so a filled response can pass whole through
 * Java serialization; the list elements must be serializable for that, which is why the nested
 * class declares it too. All amounts and dates are text, and the class computes nothing.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and serialized copies of the old shape will then fail
 * to read back.
 */
public class LoseContractReceivableEntity implements Serializable{

    /**
     * data : [{"id":64000061,"month":"2017年04月份","mailName":"电费","basicFee":25,"changeFee":0.25,"derateFee":3,"payFee":4,"cancelFee":21.25,"penFee":1,"penDate":"2017-04-08","collDate":"2017-04-07","countPay":47.25,"countFee":25.25,"money":50},{"id":64000062,"month":"2017年05月份","mailName":"电费","basicFee":11.23,"changeFee":0.25,"derateFee":3,"payFee":4,"cancelFee":21.25,"penFee":1,"penDate":"2017-05-08","collDate":"2017-06-06","countPay":-52.38,"countFee":19.48,"money":10}]
     * msg : 数据获取成功！
     * success : true
     */

    private String msg;
    private boolean success;
    /**
     * Null until set; no empty list is created here.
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

    public static class DataEntity implements Serializable{
        /**
         * id : 64000061
         * month : 2017年04月份
         * mailName : 电费
         * basicFee : 25
         * changeFee : 0.25
         * derateFee : 3
         * payFee : 4
         * cancelFee : 21.25
         * penFee : 1
         * penDate : 2017-04-08
         * collDate : 2017-04-07
         * countPay : 47.25
         * countFee : 25.25
         * money : 50
         */

        private int id;
        /**
         * Month label kept as received text, in the sample a year-month string. It is not parsed,
         * so ordering by it orders by text.
         */
        private String month;
        private String mailName;
        private String basicFee;
        private String changeFee;
        private String derateFee;
        private String payFee;
        private String cancelFee;
        private String penFee;
        private String penDate;
        private String collDate;
        /**
         * countPay and countFee are stored as sent, not derived from the other fees. In the sample
         * the first row's basicFee 25 plus changeFee 0.25 gives its countFee 25.25, but the second
         * row's 11.23 plus 0.25 gives 11.48 against a countFee of 19.48. countPay can also be
         * negative (-52.38). Recompute nothing from these fields without knowing how they were
         * produced.
         */
        private String countPay;
        private String countFee;
        /**
         * Present in each sample row (50 and 10) and, like the other amounts, kept as text. Parse
         * it with a decimal type so that values such as 11.23 are not rounded to binary fractions.
         */
        private String money;

        /**
         * id is an int; sample values such as 64000061 fit well within int range.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getPayFee() {
            return payFee;
        }

        public void setPayFee(String payFee) {
            this.payFee = payFee;
        }

        public String getCancelFee() {
            return cancelFee;
        }

        public void setCancelFee(String cancelFee) {
            this.cancelFee = cancelFee;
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

        public String getCollDate() {
            return collDate;
        }

        public void setCollDate(String collDate) {
            this.collDate = collDate;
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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
