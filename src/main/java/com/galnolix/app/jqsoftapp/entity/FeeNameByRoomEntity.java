/*
 * Holds a response listing the fee items for a room: success and msg report the outcome, and data
 * carries one DataEntity per item with its solItemsId, names, derateTpe and feePercent. The outer
 * isAllCheck and each item's isChecked keep selection state on these same objects, so a screen can
 * read and toggle them without a parallel list. The class neither checks nor computes anything,
 * and each accessor reads or writes one field.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class FeeNameByRoomEntity {


    /**
     * data : [{"solItemsId":11480,"mailName":"物业费","standardName":"建筑面积计费","derateTpe":"普通计费","feePercent":"12"}]
     * msg : 查询费用计总表成功！
     * success : true
     */

    private boolean success;
    private String msg;
    private List<DataEntity> data;
    /**
     * Absent from the sample payload and false by default. Its accessors are isAllCheck and
     * setAllCheck, so as a bean property it reads as allCheck. Nothing here keeps it in step with
     * the items' isChecked values.
     */
    private boolean isAllCheck;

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

    public boolean isAllCheck() {
        return isAllCheck;
    }

    public void setAllCheck(boolean allCheck) {
        isAllCheck = allCheck;
    }

    public static class DataEntity {
        /**
         * solItemsId : 16
         * mailName : 物业费
         * standardName : 建筑面积计费
         * derateTpe : 普通计费
         * feePercent : 12
         */
        private int solItemsId;
        private String mailName;
        private String standardName;
        private String derateTpe;
        /**
         * Kept as text even though the sample value 12 is numeric, so parse it before doing
         * arithmetic.
         */
        private String feePercent;
        /**
         * Local selection mark, false until setChecked is called.
         */
        private boolean isChecked;
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
        public int getSolItemsId() {
            return solItemsId;
        }

        public void setSolItemsId(int solItemsId) {
            this.solItemsId = solItemsId;
        }

        public String getMailName() {
            return mailName;
        }

        public void setMailName(String mailName) {
            this.mailName = mailName;
        }

        public String getStandardName() {
            return standardName;
        }

        public void setStandardName(String standardName) {
            this.standardName = standardName;
        }

        public String getDerateTpe() {
            return derateTpe;
        }

        public void setDerateTpe(String derateTpe) {
            this.derateTpe = derateTpe;
        }

        public String getFeePercent() {
            return feePercent;
        }

        public void setFeePercent(String feePercent) {
            this.feePercent = feePercent;
        }
    }
}
