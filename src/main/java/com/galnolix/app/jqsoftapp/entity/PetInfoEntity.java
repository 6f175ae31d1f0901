/*
 * Holds one pet answer: success plus a DataEntity with the pet's name and types, vaccine and
 * record markers, dates, description, a main photo and a list of further pictures. Each
 * PetPicListEntity pairs a picName with a picPathName. All three classes implement Serializable,
 * so the pet and its pictures serialize together when the list held is serializable. There is no
 * msg field.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /api/CustomerApp/GetPetInfo: one pet with its pictures.
 */
public class PetInfoEntity implements Serializable {

    private boolean success;
    /**
     * data is null until set, and a fresh instance reads success false.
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
     * photo and picPathName are file names under the server's /Upload/Images/Pet/ folders.
     */
    public static class DataEntity implements Serializable {

        private String name;
        private String colourName;
        private String kindName;
        private String petTypeName;
        /**
         * isVaccine and isRecord are Strings, not booleans, so tests on them are text comparisons,
         * and an unset value reads null rather than false.
         */
        private String isVaccine;
        private String isRecord;
        /**
         * birthday and inDate are plain text, so any age or length of stay worked out from them
         * needs parsing first.
         */
        private String birthday;
        private String inDate;
        private String description;
        /**
         * photo names one main picture and is kept apart from petPicList; the class does not
         * require it to appear in that list as well.
         */
        private String photo;
        /**
         * petPicList may be null or empty, and the getter returns the stored list itself, so a
         * caller that changes it changes this object.
         */
        private List<PetPicListEntity> petPicList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColourName() {
            return colourName;
        }

        public void setColourName(String colourName) {
            this.colourName = colourName;
        }

        public String getKindName() {
            return kindName;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public String getPetTypeName() {
            return petTypeName;
        }

        public void setPetTypeName(String petTypeName) {
            this.petTypeName = petTypeName;
        }

        public String getIsVaccine() {
            return isVaccine;
        }

        public void setIsVaccine(String isVaccine) {
            this.isVaccine = isVaccine;
        }

        public String getIsRecord() {
            return isRecord;
        }

        public void setIsRecord(String isRecord) {
            this.isRecord = isRecord;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getInDate() {
            return inDate;
        }

        public void setInDate(String inDate) {
            this.inDate = inDate;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public List<PetPicListEntity> getPetPicList() {
            return petPicList;
        }

        public void setPetPicList(List<PetPicListEntity> petPicList) {
            this.petPicList = petPicList;
        }

        public static class PetPicListEntity implements Serializable {

            /**
             * picName is kept apart from picPathName, and the note on DataEntity covers only
             * picPathName.
             */
            private String picName;
            private String picPathName;

            public String getPicName() {
                return picName;
            }

            public void setPicName(String picName) {
                this.picName = picName;
            }

            public String getPicPathName() {
                return picPathName;
            }

            public void setPicPathName(String picPathName) {
                this.picPathName = picPathName;
            }
        }
    }
}
