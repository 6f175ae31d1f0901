/*
 * Holds the detail answer of one individual lease customer: a success flag and one data object
 * with identity, contact, project and staff fields. All fields are text except ywMaster, which is
 * an int. Setters store their arguments as given, with no validation, and both levels are
 * Serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class LeasePersonDetailEntity implements Serializable {

    private boolean success;
    /**
     * Null on a fresh instance. getData returns the stored object itself, so edits made through it
     * change this answer.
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
     * Serializable, so serializing the outer answer can also write this object; a non-serializable
     * member would throw NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private String name;
        private String cardId;
        /**
         * sex, birthday and the other personal fields are free text with no format enforced, so
         * any parsing or date comparison is left to the callers.
         */
        private String sex;
        private String birthday;
        private String nationality;
        private String education;
        private String phone;
        private String mail;
        private String address;
        private String project;
        /**
         * An int, so an absent value reads as 0, the same as an explicit 0.
         */
        private int ywMaster;
        /**
         * Stored independently of ywMaster, so changing the number alone leaves the old name
         * beside it.
         */
        private String ywMasterName;
        private String remark;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public int getYwMaster() {
            return ywMaster;
        }

        public void setYwMaster(int ywMaster) {
            this.ywMaster = ywMaster;
        }

        public String getYwMasterName() {
            return ywMasterName;
        }

        public void setYwMasterName(String ywMasterName) {
            this.ywMasterName = ywMasterName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
