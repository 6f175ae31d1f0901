/*
 * Holds a detailed response: an outer success/msg/data envelope whose DataEntity carries header
 * strings, an int state and seven lists. Six lists hold item rows of different shapes
 * (ZqlListEntity, YcxListEntity, ClycxListEntity, WxListEntity, YjListEntity and YjzblListEntity),
 * and the seventh holds AuditListEntity entries. Every class is a plain mutable holder: setters
 * store the argument as given and getters return it, with no copying, validation or derived
 * values. A reader goes through getData(), then the getter for the list it needs, then the row
 * getters. Any level may be null if its setter was never called.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class BackFeeDetailEntity {

    /**
     * Defaults to false, so an empty instance reads as a failed response.
     */
    private boolean success;
    private String msg;
    /**
     * Null until setData runs, and every nested read must go through it.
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

        private String backReceiptNo;
        private String opTime;
        /**
         * The total is text, not a number, so it is never checked against the row values in the
         * lists below.
         */
        private String backMoney;
        private String opMaster;
        private String roomInfo;
        private String name;
        private String remark;
        /**
         * A primitive int, so an unset state reads as 0 and cannot be told apart from a real state
         * of 0.
         */
        private int state;
        /**
         * Each of these seven lists is independent. Any one may be null or empty while the others
         * hold rows, so callers test each list on its own before they iterate it.
         */
        private List<ZqlListEntity> zqlList;
        private List<YcxListEntity> ycxList;
        private List<ClycxListEntity> clycxList;
        private List<WxListEntity> wxList;
        private List<YjListEntity> yjList;
        private List<YjzblListEntity> yjzblList;
        private List<AuditListEntity> auditList;

        public String getBackReceiptNo() {
            return backReceiptNo;
        }

        public void setBackReceiptNo(String backReceiptNo) {
            this.backReceiptNo = backReceiptNo;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }

        public String getOpMaster() {
            return opMaster;
        }

        public void setOpMaster(String opMaster) {
            this.opMaster = opMaster;
        }

        public String getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(String roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public List<ZqlListEntity> getZqlList() {
            return zqlList;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so edits to that list after this
         * call show up here too.
         */
        public void setZqlList(List<ZqlListEntity> zqlList) {
            this.zqlList = zqlList;
        }

        public List<YcxListEntity> getYcxList() {
            return ycxList;
        }

        public void setYcxList(List<YcxListEntity> ycxList) {
            this.ycxList = ycxList;
        }

        public List<ClycxListEntity> getClycxList() {
            return clycxList;
        }

        public void setClycxList(List<ClycxListEntity> clycxList) {
            this.clycxList = clycxList;
        }

        public List<WxListEntity> getWxList() {
            return wxList;
        }

        public void setWxList(List<WxListEntity> wxList) {
            this.wxList = wxList;
        }

        public List<YjListEntity> getYjList() {
            return yjList;
        }

        public void setYjList(List<YjListEntity> yjList) {
            this.yjList = yjList;
        }

        public List<YjzblListEntity> getYjzblList() {
            return yjzblList;
        }

        public void setYjzblList(List<YjzblListEntity> yjzblList) {
            this.yjzblList = yjzblList;
        }

        public List<AuditListEntity> getAuditList() {
            return auditList;
        }

        public void setAuditList(List<AuditListEntity> auditList) {
            this.auditList = auditList;
        }

        /**
         * Has the same seven fields, with the same names and types, as YcxListEntity. The two are
         * still separate types, so a row of one cannot be put in the other's list, and a field
         * added to one does not appear in the other.
         */
        public static class ZqlListEntity {

            /**
             * Reads 0 when unset, because it is a primitive int.
             */
            private int id;
            private String month;
            /**
             * Every value field of this row is a String, so no number or date parsing happens in
             * this class.
             */
            private String fyxm;
            private String yshj;
            private String shhj;
            private String ytje;
            private String bcst;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getFyxm() {
                return fyxm;
            }

            public void setFyxm(String fyxm) {
                this.fyxm = fyxm;
            }

            public String getYshj() {
                return yshj;
            }

            public void setYshj(String yshj) {
                this.yshj = yshj;
            }

            public String getShhj() {
                return shhj;
            }

            public void setShhj(String shhj) {
                this.shhj = shhj;
            }

            public String getYtje() {
                return ytje;
            }

            public void setYtje(String ytje) {
                this.ytje = ytje;
            }

            public String getBcst() {
                return bcst;
            }

            public void setBcst(String bcst) {
                this.bcst = bcst;
            }
        }

        /**
         * Has six fields. It shares ytje and bcst with every other row type in this file, and
         * carries sqdh and wxxm in place of the month and fyxm fields that ZqlListEntity and
         * YcxListEntity have.
         */
        public static class WxListEntity {

            /**
             * A primitive id that defaults to 0 when the row never gets one.
             */
            private int id;
            private String sqdh;
            private String wxxm;
            private String shje;
            private String ytje;
            private String bcst;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSqdh() {
                return sqdh;
            }

            public void setSqdh(String sqdh) {
                this.sqdh = sqdh;
            }

            public String getWxxm() {
                return wxxm;
            }

            public void setWxxm(String wxxm) {
                this.wxxm = wxxm;
            }

            public String getShje() {
                return shje;
            }

            public void setShje(String shje) {
                this.shje = shje;
            }

            public String getYtje() {
                return ytje;
            }

            public void setYtje(String ytje) {
                this.ytje = ytje;
            }

            public String getBcst() {
                return bcst;
            }

            public void setBcst(String bcst) {
                this.bcst = bcst;
            }
        }

        /**
         * Has eight fields, the most of any row type here. It is the only row type with cph, qsrq
         * and jzrq, and all three are plain strings with no format check.
         */
        public static class ClycxListEntity {

            /**
             * Reads 0 when unset, like the other int ids in this file.
             */
            private int id;
            private String fylx;
            private String cph;
            private String shje;
            private String qsrq;
            private String jzrq;
            private String ytje;
            private String bcst;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFylx() {
                return fylx;
            }

            public void setFylx(String fylx) {
                this.fylx = fylx;
            }

            public String getCph() {
                return cph;
            }

            public void setCph(String cph) {
                this.cph = cph;
            }

            public String getShje() {
                return shje;
            }

            public void setShje(String shje) {
                this.shje = shje;
            }

            public String getQsrq() {
                return qsrq;
            }

            public void setQsrq(String qsrq) {
                this.qsrq = qsrq;
            }

            public String getJzrq() {
                return jzrq;
            }

            public void setJzrq(String jzrq) {
                this.jzrq = jzrq;
            }

            public String getYtje() {
                return ytje;
            }

            public void setYtje(String ytje) {
                this.ytje = ytje;
            }

            public String getBcst() {
                return bcst;
            }

            public void setBcst(String bcst) {
                this.bcst = bcst;
            }
        }

        /**
         * Field for field the same as ZqlListEntity, so a change meant for both shapes has to be
         * made in both classes.
         */
        public static class YcxListEntity {

            /**
             * Defaults to 0 when unset.
             */
            private int id;
            private String month;
            private String fyxm;
            private String yshj;
            private String shhj;
            private String ytje;
            private String bcst;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getFyxm() {
                return fyxm;
            }

            public void setFyxm(String fyxm) {
                this.fyxm = fyxm;
            }

            public String getYshj() {
                return yshj;
            }

            public void setYshj(String yshj) {
                this.yshj = yshj;
            }

            public String getShhj() {
                return shhj;
            }

            public void setShhj(String shhj) {
                this.shhj = shhj;
            }

            public String getYtje() {
                return ytje;
            }

            public void setYtje(String ytje) {
                this.ytje = ytje;
            }

            public String getBcst() {
                return bcst;
            }

            public void setBcst(String bcst) {
                this.bcst = bcst;
            }
        }

        /**
         * The only row type here whose key is named yjId rather than id, so code that reads ids
         * across all row types must handle it separately. It is also the only one with sfcx and
         * yjy.
         */
        public static class YjListEntity {

            /**
             * A primitive int, so it reads 0 until setYjId is called.
             */
            private int yjId;
            private String fyxm;
            private String shje;
            private String sfcx;
            private String ytje;
            private String bcst;
            /**
             * Declared last, yet its getter and setter come first in the class. Field order does
             * not change how the accessors behave.
             */
            private String yjy;

            public String getYjy() {
                return yjy;
            }

            public void setYjy(String yjy) {
                this.yjy = yjy;
            }

            public String getFyxm() {
                return fyxm;
            }

            public void setFyxm(String fyxm) {
                this.fyxm = fyxm;
            }

            public String getShje() {
                return shje;
            }

            public void setShje(String shje) {
                this.shje = shje;
            }

            public String getSfcx() {
                return sfcx;
            }

            public void setSfcx(String sfcx) {
                this.sfcx = sfcx;
            }

            public String getYtje() {
                return ytje;
            }

            public void setYtje(String ytje) {
                this.ytje = ytje;
            }

            public String getBcst() {
                return bcst;
            }

            public void setBcst(String bcst) {
                this.bcst = bcst;
            }

            public int getYjId() {
                return yjId;
            }

            public void setYjId(int yjId) {
                this.yjId = yjId;
            }
        }

        /**
         * The only row type here with bzmc and ycje. Beyond those two it shares fyxm, shje, ytje
         * and bcst with the other row types.
         */
        public static class YjzblListEntity {

            /**
             * Defaults to 0 when unset.
             */
            private int id;
            private String fyxm;
            private String bzmc;
            private String shje;
            private String ycje;
            private String ytje;
            private String bcst;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFyxm() {
                return fyxm;
            }

            public void setFyxm(String fyxm) {
                this.fyxm = fyxm;
            }

            public String getBzmc() {
                return bzmc;
            }

            public void setBzmc(String bzmc) {
                this.bzmc = bzmc;
            }

            public String getShje() {
                return shje;
            }

            public void setShje(String shje) {
                this.shje = shje;
            }

            public String getYcje() {
                return ycje;
            }

            public void setYcje(String ycje) {
                this.ycje = ycje;
            }

            public String getYtje() {
                return ytje;
            }

            public void setYtje(String ytje) {
                this.ytje = ytje;
            }

            public String getBcst() {
                return bcst;
            }

            public void setBcst(String bcst) {
                this.bcst = bcst;
            }
        }

        /**
         * Unlike the six row types, it has no id field and only String fields, so an unset entry
         * has all five values null.
         */
        public static class AuditListEntity {

            private String stepName;
            private String shName;
            private String shDateTime;
            /**
             * Kept as a String, while the outer state field is an int, so comparing the two needs
             * a conversion first.
             */
            private String shState;
            private String idea;

            public String getStepName() {
                return stepName;
            }

            public void setStepName(String stepName) {
                this.stepName = stepName;
            }

            public String getShName() {
                return shName;
            }

            public void setShName(String shName) {
                this.shName = shName;
            }

            public String getShDateTime() {
                return shDateTime;
            }

            public void setShDateTime(String shDateTime) {
                this.shDateTime = shDateTime;
            }

            public String getShState() {
                return shState;
            }

            public void setShState(String shState) {
                this.shState = shState;
            }

            public String getIdea() {
                return idea;
            }

            public void setIdea(String idea) {
                this.idea = idea;
            }
        }
    }
}
