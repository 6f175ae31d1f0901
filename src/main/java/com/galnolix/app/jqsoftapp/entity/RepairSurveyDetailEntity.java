/*
 * Wraps one survey detail object, not a list, in the success/msg/data envelope; the field names
 * match the keys of the sample response kept in the comments. All six detail values are Strings,
 * including ones that look like flags or levels, so callers compare text rather than booleans or
 * enums.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * description：修缮报表详情
 */
public class RepairSurveyDetailEntity {

    /**
     * success : true
     * msg :
     * data : {"surveyUser":"","surveyDate":"2019-11-01","isAccepted":"受理","urgencyLevel":"b","surveyContents":"","notAcceptance":""}
     */

    private boolean success;
    private String msg;
    /**
     * Null until set, so check it before reading any survey field.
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

    public static class DataEntity {
        /**
         * surveyUser :
         * surveyDate : 2019-11-01
         * isAccepted : 受理
         * urgencyLevel : b
         * surveyContents :
         * notAcceptance :
         */

        private String surveyUser;
        private String surveyDate;
        /**
         * Despite the is-prefix this holds text, shown as a word in the sample, and its getter is
         * getIsAccepted, not isAccepted.
         */
        private String isAccepted;
        /**
         * Free text; the sample holds the single letter "b", and this class enforces no set of
         * allowed values.
         */
        private String urgencyLevel;
        private String surveyContents;
        /**
         * An empty string in the sample rather than null, so both must be handled.
         */
        private String notAcceptance;

        public String getSurveyUser() {
            return surveyUser;
        }

        public void setSurveyUser(String surveyUser) {
            this.surveyUser = surveyUser;
        }

        public String getSurveyDate() {
            return surveyDate;
        }

        public void setSurveyDate(String surveyDate) {
            this.surveyDate = surveyDate;
        }

        public String getIsAccepted() {
            return isAccepted;
        }

        public void setIsAccepted(String isAccepted) {
            this.isAccepted = isAccepted;
        }

        public String getUrgencyLevel() {
            return urgencyLevel;
        }

        public void setUrgencyLevel(String urgencyLevel) {
            this.urgencyLevel = urgencyLevel;
        }

        public String getSurveyContents() {
            return surveyContents;
        }

        public void setSurveyContents(String surveyContents) {
            this.surveyContents = surveyContents;
        }

        public String getNotAcceptance() {
            return notAcceptance;
        }

        public void setNotAcceptance(String notAcceptance) {
            this.notAcceptance = notAcceptance;
        }
    }
}
