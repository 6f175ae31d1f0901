/*
 * Holds a single detailed record rather than a list: a success flag, a message and one DataEntity
 * whose many text fields, a few ints and one double describe one item, plus a nested list of
 * DListEntity rows. Data enters only through setters and leaves through getters; nothing is
 * computed, checked or copied, so each getter returns exactly the value or reference last set.
 * None of these classes implements Serializable, so they cannot be written to Java object streams
 * as they stand.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class ContactDetailEntity {

    private boolean success;
    private String msg;

    /**
     * A single object, not a list; it stays null until setData runs, so callers must check it
     * before reading any field.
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
     * Dates such as conDateStart, conDateEnd, createDate, zxStartDate and zxEndDate are all kept
     * as raw strings; no format is parsed or enforced, so ordering them compares text, which only
     * matches date order when every value uses the same zero-padded year-first layout.
     */
    public static class DataEntity {
        private String changeRemark;
        private String conA;
        private String conALocation;
        private String conB;
        private String conBCardId;
        private String conBLocation;
        private String conBPhone;
        private String conDateEnd;
        private String conDateStart;
        /**
         * Some flag-like fields are Strings (this one, zxIsConFee, zxIsWYFee) while isChange and
         * isRelet are ints, so tests on them differ: text comparison here, numeric comparison
         * there, and an unset String reads null where an unset int reads 0.
         */
        private String conIsIncrease;
        private String conNumber;
        /**
         * Stored as a binary double, so decimal amounts are approximate; for example 0.1 + 0.2 is
         * held as 0.30000000000000004, and an amount never set reads 0.0.
         */
        private double conPriceMoney;
        private String conRoomNumbers;
        private String conStopCause;
        private String conType;
        private String conUseYT;
        /**
         * Primitive, so a missing value reads 0 rather than null.
         */
        private int conYear;
        private String createDate;
        private String fyscType;
        /**
         * Defaults to 0 until set; a caller cannot tell an unset id from an id of 0.
         */
        private int id;
        /**
         * Set independently of changeRemark, just as isRelet is of reletRemark; no rule here ties
         * a remark to a non-zero flag.
         */
        private int isChange;
        private int isRelet;
        private String jzArgv;
        private String reletRemark;
        /**
         * Both conRoomNumbers and roomNumber exist as separate strings; nothing here keeps them
         * consistent, so setting one leaves the other unchanged.
         */
        private String roomNumber;
        private String sfArgv;
        private String zfRemark;
        private String zxEndDate;
        private String zxIsConFee;
        private String zxIsWYFee;
        private String zxStartDate;

        /**
         * Null until setDList runs; the getter returns the same list object, so adding to it
         * alters this record.
         */
        private List<DListEntity> dList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getConType() {
            return conType;
        }

        public void setConType(String conType) {
            this.conType = conType;
        }

        public String getConNumber() {
            return conNumber;
        }

        public void setConNumber(String conNumber) {
            this.conNumber = conNumber;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getConA() {
            return conA;
        }

        public void setConA(String conA) {
            this.conA = conA;
        }

        public String getConALocation() {
            return conALocation;
        }

        public void setConALocation(String conALocation) {
            this.conALocation = conALocation;
        }

        public String getConB() {
            return conB;
        }

        public void setConB(String conB) {
            this.conB = conB;
        }

        public String getConBCardId() {
            return conBCardId;
        }

        public void setConBCardId(String conBCardId) {
            this.conBCardId = conBCardId;
        }

        public String getConBLocation() {
            return conBLocation;
        }

        public void setConBLocation(String conBLocation) {
            this.conBLocation = conBLocation;
        }

        public String getConBPhone() {
            return conBPhone;
        }

        public void setConBPhone(String conBPhone) {
            this.conBPhone = conBPhone;
        }

        public String getConRoomNumbers() {
            return conRoomNumbers;
        }

        public void setConRoomNumbers(String conRoomNumbers) {
            this.conRoomNumbers = conRoomNumbers;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getJzArgv() {
            return jzArgv;
        }

        public void setJzArgv(String jzArgv) {
            this.jzArgv = jzArgv;
        }

        public String getSfArgv() {
            return sfArgv;
        }

        public void setSfArgv(String sfArgv) {
            this.sfArgv = sfArgv;
        }

        public String getConDateStart() {
            return conDateStart;
        }

        public void setConDateStart(String conDateStart) {
            this.conDateStart = conDateStart;
        }

        public String getConDateEnd() {
            return conDateEnd;
        }

        public void setConDateEnd(String conDateEnd) {
            this.conDateEnd = conDateEnd;
        }

        public int getConYear() {
            return conYear;
        }

        public void setConYear(int conYear) {
            this.conYear = conYear;
        }

        public double getConPriceMoney() {
            return conPriceMoney;
        }

        public void setConPriceMoney(double conPriceMoney) {
            this.conPriceMoney = conPriceMoney;
        }

        public String getConUseYT() {
            return conUseYT;
        }

        public void setConUseYT(String conUseYT) {
            this.conUseYT = conUseYT;
        }

        public String getConIsIncrease() {
            return conIsIncrease;
        }

        public void setConIsIncrease(String conIsIncrease) {
            this.conIsIncrease = conIsIncrease;
        }

        public String getZxStartDate() {
            return zxStartDate;
        }

        public void setZxStartDate(String zxStartDate) {
            this.zxStartDate = zxStartDate;
        }

        public String getZxEndDate() {
            return zxEndDate;
        }

        public void setZxEndDate(String zxEndDate) {
            this.zxEndDate = zxEndDate;
        }

        public String getZxIsConFee() {
            return zxIsConFee;
        }

        public void setZxIsConFee(String zxIsConFee) {
            this.zxIsConFee = zxIsConFee;
        }

        public String getZxIsWYFee() {
            return zxIsWYFee;
        }

        public void setZxIsWYFee(String zxIsWYFee) {
            this.zxIsWYFee = zxIsWYFee;
        }

        public String getFyscType() {
            return fyscType;
        }

        public void setFyscType(String fyscType) {
            this.fyscType = fyscType;
        }

        public String getConStopCause() {
            return conStopCause;
        }

        public void setConStopCause(String conStopCause) {
            this.conStopCause = conStopCause;
        }

        public int getIsRelet() {
            return isRelet;
        }

        public void setIsRelet(int isRelet) {
            this.isRelet = isRelet;
        }

        public String getReletRemark() {
            return reletRemark;
        }

        public void setReletRemark(String reletRemark) {
            this.reletRemark = reletRemark;
        }

        public int getIsChange() {
            return isChange;
        }

        public void setIsChange(int isChange) {
            this.isChange = isChange;
        }

        public String getChangeRemark() {
            return changeRemark;
        }

        public void setChangeRemark(String changeRemark) {
            this.changeRemark = changeRemark;
        }

        public String getZfRemark() {
            return zfRemark;
        }

        public void setZfRemark(String zfRemark) {
            this.zfRemark = zfRemark;
        }

        /**
         * Under JavaBeans naming, getDList and setDList describe a property called DList, because
         * a name whose first two letters are capitals keeps its case, so bean-based tools see
         * DList rather than the field name dList.
         */
        public List<DListEntity> getDList() {
            return dList;
        }

        public void setDList(List<DListEntity> dList) {
            this.dList = dList;
        }

        /**
         * One row of the nested list: an int id and four strings. value is always held as text
         * whatever textType holds; any conversion happens outside this class, and for example
         * Integer.parseInt on an empty value throws NumberFormatException.
         */
        public static class DListEntity {
            private int id;
            private String name;
            private String storeName;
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

            public String getTextType() {
                return textType;
            }

            public void setTextType(String textType) {
                this.textType = textType;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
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
