/*
 * Holds a success flag and a list of per-room deposit totals. It has the same shape as the
 * building and project reports, except that each row is named by roomNumber. Item rows reuse the
 * building report's item fields through an empty subclass, so all three reports share one item
 * layout.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：房间押金合计
 */
public class DepositForRoomEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        /**
         * Kept as text, so a value such as "0101" keeps its leading zero.
         */
        private String roomNumber;
        private String haveMoney;
        private String backMoney;
        private List<ItemFeeListEntity> itemFeeList;

        public String getRoomNumber() {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber) {
            this.roomNumber = roomNumber;
        }

        public String getHaveMoney() {
            return haveMoney;
        }

        public void setHaveMoney(String haveMoney) {
            this.haveMoney = haveMoney;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }

        public List<ItemFeeListEntity> getItemFeeList() {
            return itemFeeList;
        }

        public void setItemFeeList(List<ItemFeeListEntity> itemFeeList) {
            this.itemFeeList = itemFeeList;
        }

        /**
         * Adds no members. Single elements fit wherever the building item type is expected, but a
         * List of this type is not a List of that type.
         */
        public static class ItemFeeListEntity extends DepositForBuildEntity.DataEntity.ItemFeeListEntity {
        }
    }
}
