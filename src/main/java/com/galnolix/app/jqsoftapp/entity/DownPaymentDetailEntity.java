/*
 * Holds the full record of one lease deposit: a success flag and a single DataEntity with the
 * customer, the reserved rooms and area, the use, the reservation period, the deposit and penalty
 * terms, a remark and a list of custom items. Numeric terms are int and double here, while
 * DownPaymentEntity carries the deposit as text, so values from the two must be converted before
 * comparing. Custom items reuse the fields of ContactDetailEntity.DataEntity.DListEntity through
 * an empty subclass.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * 租赁定金详细信息
 */
public class DownPaymentDetailEntity {

    private boolean success;
    /**
     * A single object; null when the answer has no data.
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

    public static class DataEntity {

        private int id;
        /**
         * type holds the numeric customer kind and typeName its display text; they are set
         * separately, so nothing keeps them in step.
         */
        private int type;//客户类型 1个人 2企业
        private String typeName;
        private int merchantsId;//客户id
        private String name;
        private String phone;
        private String cardId;
        /**
         * Room ids are packed into one string, and nothing here parses or checks it; the old
         * states and rooms strings that follow are stored the same way.
         */
        private String reserveRoomIds;//租赁房间id（多个）
        private String reserveRoomOldStates;//租赁房间原状态
        private String rooms;//租赁房间
        /**
         * A double, so areas and amounts can carry binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004; round before display.
         */
        private double leaseSize;//租赁面积
        private String leaseBrand;
        /**
         * The field keeps its underscore so it matches its key by name; its accessors are
         * getWordBook_ytlx and setWordBook_ytlx.
         */
        private int wordBook_ytlx;//用途类型
        private String ytlx;//用途类型名称
        private String leaseUse;
        /**
         * Start, day count and end are stored independently; nothing here checks that the start
         * plus reserveDays gives the end.
         */
        private String reserveStartTime;
        private int reserveDays;
        private String reserveEndTime;
        private double downPayment;
        /**
         * A primitive, so an absent value reads 0, the no-penalty case.
         */
        private int penaltyCondition;//违约金计算时机 0无 1定金退款时 2协议截止日到期
        /**
         * A fraction, e.g. 0.05 for five percent, which on a deposit of 10000 comes to 500;
         * nothing here computes penaltyMoney from it.
         */
        private double penaltyRatio;//违约金比例（小数）
        private double penaltyMoney;
        private String remark;
        /**
         * An absent flag reads 0, which counts as no.
         */
        private int isIntention;//是否意向客户 1是 0否
        /**
         * Null until set; its accessors are named getDList and setDList.
         */
        private List<DListEntity> dList;//自定义项

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getMerchantsId() {
            return merchantsId;
        }

        public void setMerchantsId(int merchantsId) {
            this.merchantsId = merchantsId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getReserveRoomIds() {
            return reserveRoomIds;
        }

        public void setReserveRoomIds(String reserveRoomIds) {
            this.reserveRoomIds = reserveRoomIds;
        }

        public String getReserveRoomOldStates() {
            return reserveRoomOldStates;
        }

        public void setReserveRoomOldStates(String reserveRoomOldStates) {
            this.reserveRoomOldStates = reserveRoomOldStates;
        }

        public String getRooms() {
            return rooms;
        }

        public void setRooms(String rooms) {
            this.rooms = rooms;
        }

        public double getLeaseSize() {
            return leaseSize;
        }

        public void setLeaseSize(double leaseSize) {
            this.leaseSize = leaseSize;
        }

        public String getLeaseBrand() {
            return leaseBrand;
        }

        public void setLeaseBrand(String leaseBrand) {
            this.leaseBrand = leaseBrand;
        }

        public int getWordBook_ytlx() {
            return wordBook_ytlx;
        }

        public void setWordBook_ytlx(int wordBook_ytlx) {
            this.wordBook_ytlx = wordBook_ytlx;
        }

        public String getYtlx() {
            return ytlx;
        }

        public void setYtlx(String ytlx) {
            this.ytlx = ytlx;
        }

        public String getLeaseUse() {
            return leaseUse;
        }

        public void setLeaseUse(String leaseUse) {
            this.leaseUse = leaseUse;
        }

        public String getReserveStartTime() {
            return reserveStartTime;
        }

        public void setReserveStartTime(String reserveStartTime) {
            this.reserveStartTime = reserveStartTime;
        }

        public int getReserveDays() {
            return reserveDays;
        }

        public void setReserveDays(int reserveDays) {
            this.reserveDays = reserveDays;
        }

        public String getReserveEndTime() {
            return reserveEndTime;
        }

        public void setReserveEndTime(String reserveEndTime) {
            this.reserveEndTime = reserveEndTime;
        }

        public double getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(double downPayment) {
            this.downPayment = downPayment;
        }

        public int getPenaltyCondition() {
            return penaltyCondition;
        }

        public void setPenaltyCondition(int penaltyCondition) {
            this.penaltyCondition = penaltyCondition;
        }

        public double getPenaltyRatio() {
            return penaltyRatio;
        }

        public void setPenaltyRatio(double penaltyRatio) {
            this.penaltyRatio = penaltyRatio;
        }

        public double getPenaltyMoney() {
            return penaltyMoney;
        }

        public void setPenaltyMoney(double penaltyMoney) {
            this.penaltyMoney = penaltyMoney;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getIsIntention() {
            return isIntention;
        }

        public void setIsIntention(int isIntention) {
            this.isIntention = isIntention;
        }

        public List<DListEntity> getDList() {
            return dList;
        }

        public void setDList(List<DListEntity> dList) {
            this.dList = dList;
        }

        /**
         * Adds nothing of its own; all fields and accessors come from the parent type, so a change
         * there changes these items too.
         */
        public static class DListEntity extends ContactDetailEntity.DataEntity.DListEntity {
        }
    }
}
