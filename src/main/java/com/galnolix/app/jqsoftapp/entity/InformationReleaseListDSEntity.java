/*
 * Holds a success flag, a msg and a list of release rows. Each row has its own id, merchantId and
 * merchantName, plus title, applyDate, state, roomInfo and memberType. InfoAuditedEntity,
 * InformationReleaseAllEntity and InformationReleaseListEntity extend this class with nothing
 * added, so all four answers share this row shape, and a field change here reaches every one of
 * them.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetInformationReleaseListDS: the information waiting for review, one row per release.
 */
public class InformationReleaseListDSEntity {

    private boolean success;
    private String msg;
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

    public static class DataEntity {

        /**
         * id and merchantId are primitive ints, so a missing value reads as 0; unlike
         * merchantName, they can never be null.
         */
        private int id;
        private int merchantId;
        private String merchantName;
        private String title;
        /**
         * applyDate is a string, so sorting rows by it compares text. That matches date order only
         * when the format puts the year first and uses fixed widths.
         */
        private String applyDate;
        /**
         * state and memberType are free text rather than enums, so checks against them depend on
         * the exact strings received.
         */
        private String state;
        private String roomInfo;
        private String memberType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }
    }
}
