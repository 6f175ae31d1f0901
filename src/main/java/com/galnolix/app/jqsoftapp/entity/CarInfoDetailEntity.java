/*
 * Holds the detail of one customer vehicle: success marks the outcome, and data is a single
 * DataEntity with owner, classification, colour, use, type, carnum, record number, engine number,
 * two dates, address and remark. Both levels implement Serializable, so the whole detail object
 * can be serialized as one unit. There is no logic; each accessor just reads or writes its field.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

/**
 * Answer of /api/CustomerApp/GetCarInfo: one vehicle of a customer.
 */
public class CarInfoDetailEntity implements Serializable {

    private boolean success;
    /**
     * Null when the answer carries no vehicle, so check isSuccess and then null before reading the
     * DataEntity fields.
     */
    private DataEntity data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Every field is a String, including cerDate and regDate, so no date parsing or format check
     * happens here, and any value, including null, is stored as set. No serialVersionUID is
     * declared, so the runtime computes one from the class shape; adding a field changes it, and
     * earlier serialized copies then no longer deserialize.
     */
    public static class DataEntity implements Serializable {

        private String owner;
        private String carClassifyName;
        private String colour;
        private String useNatureName;
        private String cartype;
        /**
         * carnum uses the same name as the field in CarNumByRoomEntity.DataEntity and
         * CarSolItemsEntity.DataBean.DataEntity.
         */
        private String carnum;
        private String carRecNo;
        private String engineNo;
        private String cerDate;
        private String regDate;
        private String address;
        private String remark;

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getCarClassifyName() {
            return carClassifyName;
        }

        public void setCarClassifyName(String carClassifyName) {
            this.carClassifyName = carClassifyName;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public String getUseNatureName() {
            return useNatureName;
        }

        public void setUseNatureName(String useNatureName) {
            this.useNatureName = useNatureName;
        }

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public String getCarnum() {
            return carnum;
        }

        public void setCarnum(String carnum) {
            this.carnum = carnum;
        }

        public String getCarRecNo() {
            return carRecNo;
        }

        public void setCarRecNo(String carRecNo) {
            this.carRecNo = carRecNo;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public String getCerDate() {
            return cerDate;
        }

        public void setCerDate(String cerDate) {
            this.cerDate = cerDate;
        }

        public String getRegDate() {
            return regDate;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
