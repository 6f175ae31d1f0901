/*
 * Holds one customer answer as a tree. The outer object carries a success flag and one DataEntity,
 * which holds custormerName, paperNo, mobile and a list of ChListEntity rows carrying room fields.
 * Each of those rows in turn holds lists of CarlistEntity, PetlistEntity and TzrlistEntity. Every
 * class in the tree implements Serializable, so the whole tree can go through Java serialization
 * as long as the List instances stored in it are serializable too. Getters return the stored
 * references and setters keep what they are given, so the tree is shared, not copied.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class CustomerInfoEntity implements Serializable {

    private boolean success;
    /**
     * Null until setData runs. Callers walking down to rooms, cars or pets must check each level,
     * because any of the lists can also be null.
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

    public static class DataEntity implements Serializable {

        /**
         * The field and its accessors spell custormerName as shown. Any tool that matches property
         * names sees custormerName, so renaming it to another spelling would change which key
         * fills it.
         */
        private String custormerName;
        /**
         * paperNo and mobile stay text, and no format or length check is made on them.
         */
        private String paperNo;
        private String mobile;
        /**
         * Iterating this list without a null check throws NullPointerException when the list was
         * never set.
         */
        private List<ChListEntity> chList;

        public String getCustormerName() {
            return custormerName;
        }

        public void setCustormerName(String custormerName) {
            this.custormerName = custormerName;
        }

        public String getPaperNo() {
            return paperNo;
        }

        public void setPaperNo(String paperNo) {
            this.paperNo = paperNo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<ChListEntity> getChList() {
            return chList;
        }

        public void setChList(List<ChListEntity> chList) {
            this.chList = chList;
        }

        /**
         * One row of the room list, combining room fields, the yz fields and three nested lists.
         * Both roomId and yzId are primitive ints, so an absent value reads 0.
         */
        public static class ChListEntity implements Serializable {

            private int roomId;
            private String roomName;
            private String roomFullName;
            private String proNumber;
            /**
             * takeRoomDate is text and is not parsed.
             */
            private String takeRoomDate;
            private int yzId;
            private String yzName;
            private String yzPaperNo;
            /**
             * yzImgUrl is stored as given, and this class neither builds nor checks the address.
             */
            private String yzImgUrl;
            /**
             * isDisability, isArmy and isDriver are strings rather than booleans, so their
             * accepted values are not fixed here. height and profession are also free text.
             */
            private String isDisability;
            private String height;
            private String isArmy;
            private String isDriver;
            private String profession;
            private String polStatus;
            /**
             * carList and petlist differ in case. The JavaBean-style property names taken from
             * their accessors are carList and petlist, so a mapper keyed by name expects exactly
             * those spellings.
             */
            private List<CarlistEntity> carList;
            private List<PetlistEntity> petlist;
            /**
             * tzrlist follows the lowercase pattern of petlist, and like the other lists it is
             * null until set.
             */
            private List<TzrlistEntity> tzrlist;

            public int getRoomId() {
                return roomId;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public String getRoomFullName() {
                return roomFullName;
            }

            public void setRoomFullName(String roomFullName) {
                this.roomFullName = roomFullName;
            }

            public String getProNumber() {
                return proNumber;
            }

            public void setProNumber(String proNumber) {
                this.proNumber = proNumber;
            }

            public String getTakeRoomDate() {
                return takeRoomDate;
            }

            public void setTakeRoomDate(String takeRoomDate) {
                this.takeRoomDate = takeRoomDate;
            }

            public int getYzId() {
                return yzId;
            }

            public void setYzId(int yzId) {
                this.yzId = yzId;
            }

            public String getYzName() {
                return yzName;
            }

            public void setYzName(String yzName) {
                this.yzName = yzName;
            }

            public String getYzPaperNo() {
                return yzPaperNo;
            }

            public void setYzPaperNo(String yzPaperNo) {
                this.yzPaperNo = yzPaperNo;
            }

            public String getYzImgUrl() {
                return yzImgUrl;
            }

            public void setYzImgUrl(String yzImgUrl) {
                this.yzImgUrl = yzImgUrl;
            }

            public String getIsDisability() {
                return isDisability;
            }

            public void setIsDisability(String isDisability) {
                this.isDisability = isDisability;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getIsArmy() {
                return isArmy;
            }

            public void setIsArmy(String isArmy) {
                this.isArmy = isArmy;
            }

            public String getIsDriver() {
                return isDriver;
            }

            public void setIsDriver(String isDriver) {
                this.isDriver = isDriver;
            }

            public String getProfession() {
                return profession;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getPolStatus() {
                return polStatus;
            }

            public void setPolStatus(String polStatus) {
                this.polStatus = polStatus;
            }

            /**
             * getCarList returns the stored list itself, so adding a car through it changes this
             * row.
             */
            public List<CarlistEntity> getCarList() {
                return carList;
            }

            public void setCarList(List<CarlistEntity> carList) {
                this.carList = carList;
            }

            public List<PetlistEntity> getPetlist() {
                return petlist;
            }

            public void setPetlist(List<PetlistEntity> petlist) {
                this.petlist = petlist;
            }

            public List<TzrlistEntity> getTzrlist() {
                return tzrlist;
            }

            public void setTzrlist(List<TzrlistEntity> tzrlist) {
                this.tzrlist = tzrlist;
            }

            /**
             * A car entry under a room row. carId reads 0 if absent, and owner, carnum and
             * carClassifyName stay plain strings.
             */
            public static class CarlistEntity implements Serializable {

                private int carId;
                private String owner;
                /**
                 * carnum is kept verbatim, so differences in case or spacing make two entries
                 * unequal as strings.
                 */
                private String carnum;
                private String carClassifyName;

                public int getCarId() {
                    return carId;
                }

                public void setCarId(int carId) {
                    this.carId = carId;
                }

                public String getOwner() {
                    return owner;
                }

                public void setOwner(String owner) {
                    this.owner = owner;
                }

                public String getCarnum() {
                    return carnum;
                }

                public void setCarnum(String carnum) {
                    this.carnum = carnum;
                }

                public String getCarClassifyName() {
                    return carClassifyName;
                }

                public void setCarClassifyName(String carClassifyName) {
                    this.carClassifyName = carClassifyName;
                }
            }

            /**
             * A pet entry under a room row. petId reads 0 when absent, and name here is this
             * entry's own field, separate from TzrlistEntity.name.
             */
            public static class PetlistEntity implements Serializable {

                private int petId;
                private String name;
                private String kindName;
                private String petTypeName;

                public int getPetId() {
                    return petId;
                }

                public void setPetId(int petId) {
                    this.petId = petId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getKindName() {
                    return kindName;
                }

                public void setKindName(String kindName) {
                    this.kindName = kindName;
                }

                public String getPetTypeName() {
                    return petTypeName;
                }

                public void setPetTypeName(String petTypeName) {
                    this.petTypeName = petTypeName;
                }
            }

            /**
             * An entry keyed by customerId, an int that reads 0 when absent, with a name and a
             * relation string. relation is not limited to a fixed set of values here.
             */
            public static class TzrlistEntity implements Serializable {

                private int customerId;
                private String name;
                private String relation;

                public int getCustomerId() {
                    return customerId;
                }

                public void setCustomerId(int customerId) {
                    this.customerId = customerId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getRelation() {
                    return relation;
                }

                public void setRelation(String relation) {
                    this.relation = relation;
                }
            }
        }
    }
}
