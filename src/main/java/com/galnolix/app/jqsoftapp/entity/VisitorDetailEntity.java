/*
 * Holds one visitor's details beside a success flag and a message: name, phone, ID card, target
 * master, target affirm time, affirm end time and operation time, all as strings. Both classes
 * implement Serializable, so the whole object can be serialized. No serialVersionUID is declared,
 * so the default one shifts when fields change, and forms written earlier then fail to read.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class VisitorDetailEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        private String visitorName;
        private String visitorPhone;
        /**
         * Plain text with no format check here. Because DataEntity is Serializable, this value is
         * written out with the rest of the object whenever the object is serialized.
         */
        private String visitorIDCard;
        private String targetMaster;
        /**
         * The three times are strings. Nothing here parses them or checks that targetAffirmTime
         * falls before affirmEndTime.
         */
        private String targetAffirmTime;
        private String affirmEndTime;
        private String opTime;

        public String getVisitorName() {
            return visitorName;
        }

        public void setVisitorName(String visitorName) {
            this.visitorName = visitorName;
        }

        public String getVisitorPhone() {
            return visitorPhone;
        }

        public void setVisitorPhone(String visitorPhone) {
            this.visitorPhone = visitorPhone;
        }

        public String getVisitorIDCard() {
            return visitorIDCard;
        }

        public void setVisitorIDCard(String visitorIDCard) {
            this.visitorIDCard = visitorIDCard;
        }

        public String getTargetMaster() {
            return targetMaster;
        }

        public void setTargetMaster(String targetMaster) {
            this.targetMaster = targetMaster;
        }

        public String getTargetAffirmTime() {
            return targetAffirmTime;
        }

        public void setTargetAffirmTime(String targetAffirmTime) {
            this.targetAffirmTime = targetAffirmTime;
        }

        public String getAffirmEndTime() {
            return affirmEndTime;
        }

        public void setAffirmEndTime(String affirmEndTime) {
            this.affirmEndTime = affirmEndTime;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }
    }
}
