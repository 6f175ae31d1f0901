/*
 * Represents the detail answer of one lease intention: a success flag, a message and one data
 * object. The data object gathers customer fields, several wordBook_ fields each beside a field
 * with the same suffix, deposit, room and lock fields, and a dList of extra rows held by
 * DListEntity. Everything except the row ids is text, so callers parse numbers and dates
 * themselves. All three levels are Serializable, so the whole tree can go through Java
 * serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 租赁意向详情 (GetIntentionDetail)
 */
public class IntentionDetailEntity implements Serializable {

    private boolean success;
    private String msg;
    /**
     * Null on a fresh instance. getData returns the stored reference, so changes made through it
     * alter this object.
     */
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

    /**
     * A plain holder with no validation: every setter stores its argument as given, including null
     * or empty strings, and no field is derived from another.
     */
    public static class DataEntity implements Serializable {

        private String type;
        private String merchantsId;
        private String name;
        private String phone;
        private String cardId;
        private String typeName;
        /**
         * proId_yxqy sits beside yxqy, but the two are stored independently, so setting one never
         * updates the other.
         */
        private String proId_yxqy;
        private String yxqy;
        /**
         * Each wordBook_ field sits beside the plain field with the same suffix (wordBook_yxlc
         * with yxlc, wordBook_yxmj with yxmj, wordBook_yxdj with yxdj, wordBook_ytlx with ytlx).
         * Nothing here keeps a pair in step, so changing one leaves its partner as it was.
         */
        private String wordBook_yxlc;
        private String yxlc;
        private String wordBook_yxmj;
        private String yxmj;
        private String wordBook_yxdj;
        private String yxdj;
        private String wordBook_ytlx;
        private String ytlx;
        private String leaseBrand;
        private String leaseUse;
        /**
         * The deposit is text, not a number, so arithmetic must parse it first; Double.parseDouble
         * throws NumberFormatException on an empty string.
         */
        private String intentionMoney;
        /**
         * intentionRoomIds and intentionRoomOldStates are single strings. This class neither
         * splits nor checks them, so any structure inside them is left to the callers.
         */
        private String intentionRoomIds;
        private String intentionRoomOldStates;
        private String yxfj;
        /**
         * isLock is a String, not a boolean, so tests must compare text; null and an empty string
         * are different values here.
         */
        private String isLock;
        /**
         * The lock times are plain strings with no parsing or ordering check, so an end time
         * earlier than the start time is stored as given.
         */
        private String lockStartTime;
        private String lockEndTime;
        private String remark;
        /**
         * Null when never set, so iterate it only after a null check.
         */
        private List<DListEntity> dList;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMerchantsId() {
            return merchantsId;
        }

        public void setMerchantsId(String merchantsId) {
            this.merchantsId = merchantsId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getProId_yxqy() {
            return proId_yxqy;
        }

        public void setProId_yxqy(String proId_yxqy) {
            this.proId_yxqy = proId_yxqy;
        }

        public String getYxqy() {
            return yxqy;
        }

        public void setYxqy(String yxqy) {
            this.yxqy = yxqy;
        }

        public String getWordBook_yxlc() {
            return wordBook_yxlc;
        }

        public void setWordBook_yxlc(String wordBook_yxlc) {
            this.wordBook_yxlc = wordBook_yxlc;
        }

        public String getYxlc() {
            return yxlc;
        }

        public void setYxlc(String yxlc) {
            this.yxlc = yxlc;
        }

        public String getWordBook_yxmj() {
            return wordBook_yxmj;
        }

        public void setWordBook_yxmj(String wordBook_yxmj) {
            this.wordBook_yxmj = wordBook_yxmj;
        }

        public String getYxmj() {
            return yxmj;
        }

        public void setYxmj(String yxmj) {
            this.yxmj = yxmj;
        }

        public String getWordBook_yxdj() {
            return wordBook_yxdj;
        }

        public void setWordBook_yxdj(String wordBook_yxdj) {
            this.wordBook_yxdj = wordBook_yxdj;
        }

        public String getYxdj() {
            return yxdj;
        }

        public void setYxdj(String yxdj) {
            this.yxdj = yxdj;
        }

        public String getWordBook_ytlx() {
            return wordBook_ytlx;
        }

        public void setWordBook_ytlx(String wordBook_ytlx) {
            this.wordBook_ytlx = wordBook_ytlx;
        }

        public String getYtlx() {
            return ytlx;
        }

        public void setYtlx(String ytlx) {
            this.ytlx = ytlx;
        }

        public String getLeaseBrand() {
            return leaseBrand;
        }

        public void setLeaseBrand(String leaseBrand) {
            this.leaseBrand = leaseBrand;
        }

        public String getLeaseUse() {
            return leaseUse;
        }

        public void setLeaseUse(String leaseUse) {
            this.leaseUse = leaseUse;
        }

        public String getIntentionMoney() {
            return intentionMoney;
        }

        public void setIntentionMoney(String intentionMoney) {
            this.intentionMoney = intentionMoney;
        }

        public String getIntentionRoomIds() {
            return intentionRoomIds;
        }

        public void setIntentionRoomIds(String intentionRoomIds) {
            this.intentionRoomIds = intentionRoomIds;
        }

        public String getIntentionRoomOldStates() {
            return intentionRoomOldStates;
        }

        public void setIntentionRoomOldStates(String intentionRoomOldStates) {
            this.intentionRoomOldStates = intentionRoomOldStates;
        }

        public String getYxfj() {
            return yxfj;
        }

        public void setYxfj(String yxfj) {
            this.yxfj = yxfj;
        }

        public String getIsLock() {
            return isLock;
        }

        public void setIsLock(String isLock) {
            this.isLock = isLock;
        }

        public String getLockStartTime() {
            return lockStartTime;
        }

        public void setLockStartTime(String lockStartTime) {
            this.lockStartTime = lockStartTime;
        }

        public String getLockEndTime() {
            return lockEndTime;
        }

        public void setLockEndTime(String lockEndTime) {
            this.lockEndTime = lockEndTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * The accessors are named getDList and setDList. By the JavaBeans rule, a name whose first
         * two letters are capitals is left unchanged, so bean introspection sees the property as
         * DList while the field is dList. A mapper that matches by property name and one that
         * matches by field name therefore look for different keys.
         */
        public List<DListEntity> getDList() {
            return dList;
        }

        public void setDList(List<DListEntity> dList) {
            this.dList = dList;
        }

        /**
         * One extra row of the detail, holding a numeric id, name, storeName, textType and value,
         * all stored as given. It must stay Serializable so that serializing the outer object can
         * also write the rows in dList.
         */
        public static class DListEntity implements Serializable {

            private int id;
            private String name;
            private String storeName;
            /**
             * textType and value are independent strings; nothing here converts value according to
             * textType.
             */
            private String textType;
            private String value;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getTextType() {
                return textType;
            }

            public void setTextType(String textType) {
                this.textType = textType;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
