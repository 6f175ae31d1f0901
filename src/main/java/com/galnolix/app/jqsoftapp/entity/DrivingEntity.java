/*
 * Maps a recognition answer onto a tree of three beans: the top level holds words_result, whose
 * fields each hold a WordsEntity wrapping one recognised string. Gson binds each field to the key
 * named in its @SerializedName annotation, or to the field name when there is none, and skips keys
 * that have no field. A caller reads two levels deep, e.g.
 * getWords_result().getPlateNumber().getWords(), checking each level for null. All three classes
 * are Serializable, so a whole result can be serialized and passed on.
 */
package com.galnolix.app.jqsoftapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vehicle licence recognised by the OCR service, read with Gson. Each field of words_result is an
 * object holding the recognised text in "words"; dates come as yyyyMMdd, e.g. "20160104". A field
 * the service did not read is absent, so its getter returns null.
 */
public class DrivingEntity implements Serializable {

    /**
     * Null if the answer has no words_result key; check it before reaching into it.
     */
    private WordsResultEntity words_result;

    public WordsResultEntity getWords_result() {
        return words_result;
    }

    public void setWords_result(WordsResultEntity words_result) {
        this.words_result = words_result;
    }

    public static class WordsResultEntity implements Serializable {

        /**
         * The annotation's key, not the field name, decides what Gson fills; renaming the field is
         * harmless, but changing the string breaks the binding.
         */
        @SerializedName("品牌型号")
        private WordsEntity brand;
        @SerializedName("号牌号码")
        private WordsEntity plateNumber;
        /**
         * recordDate and recordTime bind two different keys; an answer may fill either, both or
         * neither.
         */
        @SerializedName("注册日期")
        private WordsEntity recordDate;
        @SerializedName("注册登记日期")
        private WordsEntity recordTime;
        @SerializedName("住址")
        private WordsEntity address;
        @SerializedName("发动机号码")
        private WordsEntity engineNumber;
        @SerializedName("发证日期")
        private WordsEntity openingDate;
        @SerializedName("所有人")
        private WordsEntity owner;
        /**
         * It has no annotation, so Gson fills it only from a key literally named owners; it is
         * independent of owner.
         */
        private WordsEntity owners;
        /**
         * The upper-case name gives the accessors getVIN and setVIN.
         */
        @SerializedName("车辆识别代号")
        private WordsEntity VIN;

        public WordsEntity getBrand() {
            return brand;
        }

        public void setBrand(WordsEntity brand) {
            this.brand = brand;
        }

        public WordsEntity getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(WordsEntity plateNumber) {
            this.plateNumber = plateNumber;
        }

        public WordsEntity getRecordDate() {
            return recordDate;
        }

        public void setRecordDate(WordsEntity recordDate) {
            this.recordDate = recordDate;
        }

        public WordsEntity getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(WordsEntity recordTime) {
            this.recordTime = recordTime;
        }

        public WordsEntity getAddress() {
            return address;
        }

        public void setAddress(WordsEntity address) {
            this.address = address;
        }

        public WordsEntity getEngineNumber() {
            return engineNumber;
        }

        public void setEngineNumber(WordsEntity engineNumber) {
            this.engineNumber = engineNumber;
        }

        public WordsEntity getOpeningDate() {
            return openingDate;
        }

        public void setOpeningDate(WordsEntity openingDate) {
            this.openingDate = openingDate;
        }

        public WordsEntity getOwner() {
            return owner;
        }

        public void setOwner(WordsEntity owner) {
            this.owner = owner;
        }

        public WordsEntity getOwners() {
            return owners;
        }

        public void setOwners(WordsEntity owners) {
            this.owners = owners;
        }

        public WordsEntity getVIN() {
            return VIN;
        }

        public void setVIN(WordsEntity VIN) {
            this.VIN = VIN;
        }

        public static class WordsEntity implements Serializable {

            /**
             * For a date such as 20160104, substring(0, 4), (4, 6) and (6, 8) give year 2016,
             * month 01 and day 04.
             */
            private String words;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }
        }
    }
}
