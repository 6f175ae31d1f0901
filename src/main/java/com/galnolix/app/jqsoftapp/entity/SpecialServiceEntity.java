/*
 * Holds a success flag, a message and a list of service records. Each record is a flat bean of six
 * strings: name, stringPhone, textType, textContent, projectName and remark. Nothing converts or
 * checks these values, and neither class is Serializable, so the result cannot go through Java
 * serialization.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetSpecialService: the special services of one type.
 */
public class SpecialServiceEntity {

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

        private String name;
        /**
         * The same String type as every other field; a phone number kept as text keeps its leading
         * zeros and separators such as "-".
         */
        private String stringPhone;
        /**
         * Free text; nothing here limits it to a fixed set of values, so any branching on it must
         * compare strings.
         */
        private String textType;
        private String textContent;
        private String projectName;
        private String remark;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStringPhone() {
            return stringPhone;
        }

        public void setStringPhone(String stringPhone) {
            this.stringPhone = stringPhone;
        }

        public String getTextType() {
            return textType;
        }

        public void setTextType(String textType) {
            this.textType = textType;
        }

        public String getTextContent() {
            return textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
