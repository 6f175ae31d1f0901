/*
 * Keeps the detail answer of one lease company: a success flag and one data object with
 * registration, contact, tax, business and staff fields. Every field is text except ywMaster,
 * which is an int. There is no validation or conversion, so each setter stores its argument as
 * given, null included. Both levels are Serializable, so the whole object can go through Java
 * serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

public class LeaseCompanyDetailEntity implements Serializable {

    private boolean success;
    /**
     * Null on a fresh instance. With no msg field, a failed answer keeps only success set to
     * false.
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
     * Must stay Serializable, because serializing the outer object also writes this one, and a
     * non-serializable member throws NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        private String companyName;
        private String address;
        private String legalPerson;
        private String companyType;
        /**
         * registeredMoney is text, so arithmetic or comparison must parse it first; for example,
         * an empty string throws NumberFormatException in Double.parseDouble.
         */
        private String registeredMoney;
        /**
         * createDate and openDeadline are strings with no format check. Comparing them as strings
         * follows date order only when both share one fixed-width format.
         */
        private String createDate;
        private String openDeadline;
        private String registeredOffice;
        /**
         * The accessors keep the capital NO, so bean introspection names the properties
         * organizationNO and taxNO, exactly like the fields.
         */
        private String organizationNO;
        private String postcode;
        private String phone;
        /**
         * phone and number are separate strings, and this class never fills one from the other.
         */
        private String number;
        private String taxNO;
        private String industry;
        private String operateScope;
        private String operateState;
        private String project;
        /**
         * An int, so it reads 0 when never set, and that 0 cannot be told from a real value of 0.
         */
        private int ywMaster;
        /**
         * ywMasterName sits beside ywMaster, but nothing keeps the two in step, so setting the
         * number alone leaves the old name in place.
         */
        private String ywMasterName;
        private String remark;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(String legalPerson) {
            this.legalPerson = legalPerson;
        }

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public String getRegisteredMoney() {
            return registeredMoney;
        }

        public void setRegisteredMoney(String registeredMoney) {
            this.registeredMoney = registeredMoney;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getOpenDeadline() {
            return openDeadline;
        }

        public void setOpenDeadline(String openDeadline) {
            this.openDeadline = openDeadline;
        }

        public String getRegisteredOffice() {
            return registeredOffice;
        }

        public void setRegisteredOffice(String registeredOffice) {
            this.registeredOffice = registeredOffice;
        }

        public String getOrganizationNO() {
            return organizationNO;
        }

        public void setOrganizationNO(String organizationNO) {
            this.organizationNO = organizationNO;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTaxNO() {
            return taxNO;
        }

        public void setTaxNO(String taxNO) {
            this.taxNO = taxNO;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getOperateScope() {
            return operateScope;
        }

        public void setOperateScope(String operateScope) {
            this.operateScope = operateScope;
        }

        public String getOperateState() {
            return operateState;
        }

        public void setOperateState(String operateState) {
            this.operateState = operateState;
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
