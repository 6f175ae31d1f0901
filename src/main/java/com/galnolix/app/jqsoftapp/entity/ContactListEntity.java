/*
 * Holds a success flag, a message and a list of summary records, each record an int id plus a
 * dozen text fields. Values enter through setters and leave through getters unchanged; no field is
 * validated, derived or copied. The class is not Serializable, and the list getter exposes the
 * stored list itself, so edits through it change the entity.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

public class ContactListEntity
{

    private boolean success;
    private String msg;

    /**
     * Null until setData runs; an empty list and a missing list are different states for callers
     * to check.
     */
    private List<DataEntity> data;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public List<DataEntity> getData()
    {
        return data;
    }

    public void setData(List<DataEntity> data)
    {
        this.data = data;
    }

    public static class DataEntity
    {
        private String conA;
        private String conB;
        /**
         * Dates are raw strings with no parsing; sorting by them sorts text, which matches date
         * order only when all values share one zero-padded year-first layout.
         */
        private String conDateEnd;
        private String conDateStart;
        private String conNumber;
        private String conRoomNumbers;
        private String conType;
        private String createDate;
        /**
         * Primitive, so an unset id reads 0.
         */
        private int id;
        private String conFileName;
        private String proAndBuildName;
        /**
         * Held as free text, so any check on it is a string comparison, and null means it was
         * never set.
         */
        private String conState;


        public String getProAndBuildName()
        {
            return proAndBuildName;
        }

        public void setProAndBuildName(String proAndBuildName)
        {
            this.proAndBuildName = proAndBuildName;
        }

        /**
         * Returns roomNumber, which is declared further down; Java resolves fields regardless of
         * their position in the class body, so the order has no effect.
         */
        public String getRoomNumber()
        {
            return roomNumber;
        }

        public void setRoomNumber(String roomNumber)
        {
            this.roomNumber = roomNumber;
        }

        public String getConState()
        {
            return conState;
        }

        public void setConState(String conState)
        {
            this.conState = conState;
        }

        /**
         * Kept apart from conRoomNumbers; the two strings are set independently and nothing here
         * keeps them in agreement.
         */
        private String roomNumber;
        public String getConFileName()
        {
            return conFileName;
        }

        public void setConFileName(String conFileName)
        {
            this.conFileName = conFileName;
        }

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public String getConType()
        {
            return conType;
        }

        public void setConType(String conType)
        {
            this.conType = conType;
        }

        public String getConNumber()
        {
            return conNumber;
        }

        public void setConNumber(String conNumber)
        {
            this.conNumber = conNumber;
        }

        public String getConA()
        {
            return conA;
        }

        public void setConA(String conA)
        {
            this.conA = conA;
        }

        public String getConB()
        {
            return conB;
        }

        public void setConB(String conB)
        {
            this.conB = conB;
        }

        public String getConRoomNumbers()
        {
            return conRoomNumbers;
        }

        public void setConRoomNumbers(String conRoomNumbers)
        {
            this.conRoomNumbers = conRoomNumbers;
        }

        public String getConDateStart()
        {
            return conDateStart;
        }

        public void setConDateStart(String conDateStart)
        {
            this.conDateStart = conDateStart;
        }

        public String getConDateEnd()
        {
            return conDateEnd;
        }

        public void setConDateEnd(String conDateEnd)
        {
            this.conDateEnd = conDateEnd;
        }

        public String getCreateDate()
        {
            return createDate;
        }

        public void setCreateDate(String createDate)
        {
            this.createDate = createDate;
        }
    }
}
