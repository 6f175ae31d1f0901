/*
 * Carries a list of material issue-out records inside a success/msg envelope; each record has
 * header text fields and a nested list of line items. The outer class and both nested classes
 * implement Serializable, so a whole instance, lists included, can be written with Java object
 * serialization. That only succeeds if the runtime List objects are themselves serializable.
 * Money-named fields and the other totals are Strings, so any totalling needs parsing.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：物资领用出库Entity类
 */
public class RepairGetOutMatEntity implements Serializable {

    private boolean success;
    private String msg;
    /**
     * Declared as List, which is not Serializable itself. Whatever list is assigned must be a
     * serializable implementation such as ArrayList, otherwise writeObject throws
     * NotSerializableException.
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
     * Also Serializable with no declared serialVersionUID, so the same rule about changing fields
     * holds here.
     */
    public static class DataEntity implements Serializable{

        private int id;
        private String getOutNo;
        private String wareName;
        private String getDateTime;
        private String opMaster;
        private String getAttnName;
        /**
         * Two money totals kept as text, each read separately; nothing here checks them against
         * the line items in dList.
         */
        private String ckSumMoney;
        private String sjSumMoney;
        /**
         * An int that reads 0 when unset; the class attaches no meaning to its values.
         */
        private int type;
        /**
         * Nested line items; null until set, and subject to the same serializable-list rule as the
         * outer data.
         */
        private List<DListEntity> dList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGetOutNo() {
            return getOutNo;
        }

        public void setGetOutNo(String getOutNo) {
            this.getOutNo = getOutNo;
        }

        public String getWareName() {
            return wareName;
        }

        public void setWareName(String wareName) {
            this.wareName = wareName;
        }

        public String getGetDateTime() {
            return getDateTime;
        }

        public void setGetDateTime(String getDateTime) {
            this.getDateTime = getDateTime;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getGetAttnName() {
            return getAttnName;
        }

        public void setGetAttnName(String getAttnName) {
            this.getAttnName = getAttnName;
        }

        public String getCkSumMoney() {
            return ckSumMoney;
        }

        public void setCkSumMoney(String ckSumMoney) {
            this.ckSumMoney = ckSumMoney;
        }

        public String getSjSumMoney() {
            return sjSumMoney;
        }

        public void setSjSumMoney(String sjSumMoney) {
            this.sjSumMoney = sjSumMoney;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Bean introspection derives the property name DList from this getter, not dList, because
         * decapitalize leaves a name unchanged when its first two letters are uppercase.
         */
        public List<DListEntity> getDList() {
            return dList;
        }

        public void setDList(List<DListEntity> dList) {
            this.dList = dList;
        }

        /**
         * Each line item holds an id plus text name, norm, unit, price and totals. Being
         * Serializable too, the items survive serialization of the parent record.
         */
        public static class DListEntity  implements Serializable {

            private int id;
            private String matName;
            private String matNorm;
            private String matUnit;
            private String getMatPrice;
            private String getMatSum;
            private String getMoneySum;
            private String sjMatSum;
            private String sjMoneySum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMatName() {
                return matName;
            }

            public void setMatName(String matName) {
                this.matName = matName;
            }

            public String getMatNorm() {
                return matNorm;
            }

            public void setMatNorm(String matNorm) {
                this.matNorm = matNorm;
            }

            public String getMatUnit() {
                return matUnit;
            }

            public void setMatUnit(String matUnit) {
                this.matUnit = matUnit;
            }

            public String getGetMatPrice() {
                return getMatPrice;
            }

            public void setGetMatPrice(String getMatPrice) {
                this.getMatPrice = getMatPrice;
            }

            public String getGetMatSum() {
                return getMatSum;
            }

            public void setGetMatSum(String getMatSum) {
                this.getMatSum = getMatSum;
            }

            public String getGetMoneySum() {
                return getMoneySum;
            }

            public void setGetMoneySum(String getMoneySum) {
                this.getMoneySum = getMoneySum;
            }

            public String getSjMatSum() {
                return sjMatSum;
            }

            public void setSjMatSum(String sjMatSum) {
                this.sjMatSum = sjMatSum;
            }

            public String getSjMoneySum() {
                return sjMoneySum;
            }

            public void setSjMoneySum(String sjMoneySum) {
                this.sjMoneySum = sjMoneySum;
            }
        }
    }
}
