/*
 * Wraps one person record in a success flag and a single nested data object, both Serializable so
 * they go through Java serialization together. The nested record is flat: eighteen String fields
 * with plain accessors and no checks, defaults or conversions. Even date, height and yes/no values
 * are strings, so any comparison or arithmetic must parse them first. An unset field is null
 * rather than empty.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;

/**
 * Answer of /api/CustomerApp/GetTzrInfo: one co-resident of a room.
 */
public class RoomMemberEntity implements Serializable {

    private boolean success;
    /**
     * Null until set; only one record is held here, never a list.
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
     * Coded fields (relation, sex, nation, ...) come as their display names, e.g. "男".
     */
    public static class DataEntity implements Serializable {

        private String name;
        private String relation;
        private String nation;
        private String sex;
        private String address;
        /**
         * Held as text with no format enforced. Ordering by it compares characters, so "09" sorts
         * before "10" but "9" sorts after "10" unless every value shares one zero-padded layout.
         */
        private String birthday;
        private String paperType;
        /**
         * Kept as a String so leading zeros and letters in the number are not lost, as they would
         * be with a numeric type.
         */
        private String paperNo;
        /**
         * Spelled moblie here and in getMoblie and setMoblie. The JavaBeans property name comes
         * from those accessor names, so renaming one without the others splits the property.
         */
        private String moblie;
        private String workUnit;
        private String education;
        /**
         * Like isArmy and isDriver, this yes/no value is a string, so checks must compare text,
         * and null means not set rather than no.
         */
        private String isDisability;
        /**
         * A String, not a number, so "180".compareTo("99") is negative and "180" sorts first;
         * parse it before comparing.
         */
        private String height;
        private String isArmy;
        private String isDriver;
        private String profession;
        private String polStatus;
        /**
         * Only the link text is held; nothing here fetches or checks it.
         */
        private String imgUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getPaperType() {
            return paperType;
        }

        public void setPaperType(String paperType) {
            this.paperType = paperType;
        }

        public String getPaperNo() {
            return paperNo;
        }

        public void setPaperNo(String paperNo) {
            this.paperNo = paperNo;
        }

        public String getMoblie() {
            return moblie;
        }

        public void setMoblie(String moblie) {
            this.moblie = moblie;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public void setWorkUnit(String workUnit) {
            this.workUnit = workUnit;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getIsDisability() {
            return isDisability;
        }

        public void setIsDisability(String isDisability) {
            this.isDisability = isDisability;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getIsArmy() {
            return isArmy;
        }

        public void setIsArmy(String isArmy) {
            this.isArmy = isArmy;
        }

        public String getIsDriver() {
            return isDriver;
        }

        public void setIsDriver(String isDriver) {
            this.isDriver = isDriver;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getPolStatus() {
            return polStatus;
        }

        public void setPolStatus(String polStatus) {
            this.polStatus = polStatus;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
