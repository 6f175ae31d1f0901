/*
 * Wraps a success flag around one data object holding a total and a list of per-state rows. The
 * row type adds nothing of its own: it extends PropertyRoomStateEntity.DataEntity and reuses all
 * its fields and accessors, so any change there also changes these rows.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 各房间状态的建筑面积（GetPropertyRoomStateJZSize）
 */
public class RoomStateEntity {

    private boolean success;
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
     * countSize 是总面积（平米），jzSizeList 是每种状态的面积
     */
    public static class DataEntity {

        /**
         * Nothing here recomputes this from jzSizeList, so the total and the sum of the rows are
         * kept only as received and can disagree.
         */
        private double countSize;
        private List<JzSizeListEntity> jzSizeList;

        public double getCountSize() {
            return countSize;
        }

        public void setCountSize(double countSize) {
            this.countSize = countSize;
        }

        public List<JzSizeListEntity> getJzSizeList() {
            return jzSizeList;
        }

        public void setJzSizeList(List<JzSizeListEntity> jzSizeList) {
            this.jzSizeList = jzSizeList;
        }

        /**
         * 与房源统计的一行同形：season 状态，total 面积，percentage 所占比例
         */
        public static class JzSizeListEntity extends PropertyRoomStateEntity.DataEntity {
        }
    }
}
