/*
 * Holds a success flag and a list of per-project deposit totals. It has the same shape as the
 * building report, except that each row is named by proName. The item rows take the building
 * report's mailName, money_sk and money_tk fields through an empty subclass and stay Serializable
 * through it.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：项目押金合计
 */
public class DepositForProjectEntity implements Serializable {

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

        private String proName;
        private String haveMoney;
        private String backMoney;
        private List<ItemFeeListEntity> itemFeeList;

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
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
         * An empty subclass: each element can be passed where a DepositForBuildEntity item is
         * expected. Because generics are invariant, though, a List of this type cannot be assigned
         * to a List of the building item type.
         */
        public static class ItemFeeListEntity extends DepositForBuildEntity.DataEntity.ItemFeeListEntity {
        }
    }
}
