/*
 * Holds the login answer: a success flag, a message and a data payload describing the signed-in
 * user and the functions available to them. DataEntity carries the user's ids and two function
 * lists. FunListEntity is the single entry type used in both: flat in funList, and grouped under a
 * named heading through AllfunListEntity.sonList. Every class here implements Serializable, so the
 * whole graph can be written out with Java serialization as long as the list objects it holds are
 * serializable too.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or renaming a field changes it, and copies serialized earlier then fail to read back.
 */
public class LoginEntity implements Serializable {

    private boolean success;
    private String msg;
    /**
     * Left null until set, so a fresh instance reads as success false with no data, and getData()
     * must be null-checked before its fields are read.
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

    public static class DataEntity implements Serializable {

        private int userId;
        private int userType;
        private int isFirst;
        /**
         * projectIds is a single String rather than a list, so any split into separate ids is left
         * to whoever reads it.
         */
        private String projectIds;
        /**
         * funList holds FunListEntity objects, the same type AllfunListEntity nests in sonList, so
         * a field added to FunListEntity appears in both lists.
         */
        private List<FunListEntity> funList;
        private List<AllfunListEntity> allfunList;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(int isFirst) {
            this.isFirst = isFirst;
        }

        public String getProjectIds() {
            return projectIds;
        }

        public void setProjectIds(String projectIds) {
            this.projectIds = projectIds;
        }

        public List<FunListEntity> getFunList() {
            // Returns the stored list itself, not a copy, so changes a caller makes to it show in
            // this object.
            return funList;
        }

        public void setFunList(List<FunListEntity> funList) {
            this.funList = funList;
        }

        public List<AllfunListEntity> getAllfunList() {
            return allfunList;
        }

        public void setAllfunList(List<AllfunListEntity> allfunList) {
            this.allfunList = allfunList;
        }

        public static class FunListEntity implements Serializable {

            /**
             * Unset ints read 0, so an id or parentId of 0 cannot be told apart from a missing
             * value.
             */
            private int id;
            private int parentId;
            private String funName;
            private int flag;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getParentId() {
                return parentId;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public String getFunName() {
                return funName;
            }

            public void setFunName(String funName) {
                this.funName = funName;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }
        }

        /**
         * A named group of function entries: funName is the heading and sonList its members, typed
         * as FunListEntity.
         */
        public static class AllfunListEntity implements Serializable {

            private String funName;
            private List<FunListEntity> sonList;

            public String getFunName() {
                return funName;
            }

            public void setFunName(String funName) {
                this.funName = funName;
            }

            public List<FunListEntity> getSonList() {
                return sonList;
            }

            public void setSonList(List<FunListEntity> sonList) {
                this.sonList = sonList;
            }
        }
    }
}
