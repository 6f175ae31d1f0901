/*
 * Holds a list of visitor register entries beside a success flag. Each entry has a numeric id, the
 * visitor's name, phone and ID card, a state, an operation time, a target affirm time and a
 * remark. Wrapper and entries both implement Serializable, so a whole list can be serialized at
 * once, provided the stored List instance is itself serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class VisitorRegisterEntity implements Serializable {

    private boolean success;
    /**
     * getData returns this same list rather than a copy, so adding entries through it changes the
     * object.
     */
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        /**
         * id is an int and reads 0 if never set, so 0 can't be told apart from a real id of 0.
         */
        private int id;
        private String visitorName;
        private String visitorPhone;
        private String visitorIDCard;
        /**
         * state is text with no allowed values listed here; compare it by exact string.
         */
        private String state;
        private String opTime;
        private String targetAffirmTime;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getTargetAffirmTime() {
            return targetAffirmTime;
        }

        public void setTargetAffirmTime(String targetAffirmTime) {
            this.targetAffirmTime = targetAffirmTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
