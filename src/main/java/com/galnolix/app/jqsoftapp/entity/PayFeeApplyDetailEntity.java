/*
 * Holds the response for a fee-payment application: success and msg report the outcome, data
 * carries the totals countMoney and typeMoney, and pfList holds one PfListEntity per month and
 * fee. All three classes implement Serializable, so the whole response, list included, can pass
 * through Java serialization. PfListEntity has the same fields as
 * LoseContractReceivableEntity.DataEntity, but they are separate types with no conversion between
 * them. All amounts and dates are text, and nothing is summed or checked here.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Changing the
 * fields of this class or its nested ones breaks reading copies serialized with the old shape.
 */
public class PayFeeApplyDetailEntity implements Serializable{

    /**
     * data : {"countMoney":1000,"typeMoney":1000,"pfList":[{"id":64000065,"month":"2016年12月份","mailName":"广告费","basicFee":4000,"changeFee":4000,"derateFee":0,"payFee":1000,"cancelFee":0,"penFee":50,"penDate":"2017-02-09","collDate":"2017-01-24","countPay":3050,"countFee":50}]}
     * msg : 数据获取成功！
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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable{
        /**
         * countMoney : 1000
         * typeMoney : 1000
         * pfList : [{"id":64000065,"month":"2016年12月份","mailName":"广告费","basicFee":4000,"changeFee":4000,"derateFee":0,"payFee":1000,"cancelFee":0,"penFee":50,"penDate":"2017-02-09","collDate":"2017-01-24","countPay":3050,"countFee":50}]
         */

        private String countMoney;
        /**
         * countMoney and typeMoney are stored as sent, not computed from pfList. In the sample
         * both are 1000 and the single row's payFee is also 1000, but the class never sums the
         * rows, so changing pfList leaves these totals unchanged.
         */
        private String typeMoney;
        /**
         * Null until set, so iterate only after a null check. getPfList returns this same list, so
         * a caller's edits change the stored response.
         */
        private List<PfListEntity> pfList;

        public String getCountMoney() {
            return countMoney;
        }

        public void setCountMoney(String countMoney) {
            this.countMoney = countMoney;
        }

        public String getTypeMoney() {
            return typeMoney;
        }

        public void setTypeMoney(String typeMoney) {
            this.typeMoney = typeMoney;
        }

        public List<PfListEntity> getPfList() {
            return pfList;
        }

        public void setPfList(List<PfListEntity> pfList) {
            this.pfList = pfList;
        }

        /**
         * Static nested and Serializable, so rows can be created without outer instances and
         * serialized along with the list that holds them.
         */
        public static class PfListEntity implements Serializable{
            /**
             * id : 64000065
             * month : 2016年12月份
             * mailName : 广告费
             * basicFee : 4000
             * changeFee : 4000
             * derateFee : 0
             * payFee : 1000
             * cancelFee : 0
             * penFee : 50
             * penDate : 2017-02-09
             * collDate : 2017-01-24
             * countPay : 3050
             * countFee : 50
             */

            private int id;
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
             * Stored as sent. The sample row fits basicFee 4000 minus payFee 1000 plus penFee 50 =
             * 3050, but the sample rows of LoseContractReceivableEntity, which have the same
             * fields, do not fit that sum. Do not recompute countPay from the other fields.
             */
            private String countPay;
            private String countFee;
            /**
             * Not in this sample payload, so it stays null unless set.
             */
            private String money;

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
}
