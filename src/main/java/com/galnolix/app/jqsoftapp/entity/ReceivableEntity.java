/*
 * Holds a success flag, an overall check flag and a list of items. Each item has a name, a numeric
 * count, invoice and state strings, its own checked flag and a list of month rows, whose money,
 * dosage and carnum are text. Every level implements Serializable, so the whole tree can be
 * written out with Java serialization, and every list element must then be serializable too. The
 * classes only store values: nothing computes count from the month rows or keeps allCheck in step
 * with the items' flags.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class ReceivableEntity implements Serializable {

    private boolean success;
    /**
     * Independent of each item's checked flag: setting it changes no item, and setting items
     * leaves it unchanged.
     */
    private boolean allCheck;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isAllCheck() {
        return allCheck;
    }

    public void setAllCheck(boolean allCheck) {
        this.allCheck = allCheck;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {

        private String itemName;
        /**
         * count is a double while MonthListEntity.money is a String. Adding up month amounts to
         * compare with count means parsing each one, and a null or non-numeric money value makes
         * that parse fail.
         */
        private double count;
        private String invoice;
        private String state;
        private boolean checked;
        private List<MonthListEntity> monthList;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<MonthListEntity> getMonthList() {
            return monthList;
        }

        public void setMonthList(List<MonthListEntity> monthList) {
            this.monthList = monthList;
        }

        /**
         * One row per month. All four fields are text, so months sort lexically rather than by
         * date unless their format is fixed width.
         */
        public static class MonthListEntity implements Serializable {

            private String month;
            private String money;
            private String dosage;
            private String carnum;

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }

            public String getCarnum() {
                return carnum;
            }

            public void setCarnum(String carnum) {
                this.carnum = carnum;
            }
        }
    }
}
