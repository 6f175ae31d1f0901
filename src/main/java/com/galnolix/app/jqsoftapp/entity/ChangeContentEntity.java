/*
 * Holds the list of changes in a contract change: success marks the outcome, and data holds one
 * DataEntity per change with its sequence index and text. Nothing here orders the list by index,
 * so it stays in the order it was set.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 合同变更内容
 */
public class ChangeContentEntity {

    private boolean success;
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

    public static class DataEntity {

        private int index;//序号
        private String detail;//变更内容

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
