/*
 * Holds a news list answer: success, msg, and a DataEntity that wraps the rows in its own list
 * field rather than being the list itself, so readers go through getData().getList(). Each
 * ListEntity row carries an id, a title, a release time and a title picture. All three levels
 * implement Serializable, so a single row or the whole answer can be serialized, provided the list
 * object held is serializable.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class NewsEntity implements Serializable {

    private boolean success;
    private String msg;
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

        /**
         * Either data or list can be null, so both need checking before iterating.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public static class ListEntity implements Serializable {

            /**
             * An unset id reads 0, which cannot be told apart from a real 0.
             */
            private int id;
            private String title;
            private String releaseTime;
            /**
             * titlePicture is stored as received, and no address is built from it in this class.
             */
            private String titlePicture;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            public String getTitlePicture() {
                return titlePicture;
            }

            public void setTitlePicture(String titlePicture) {
                this.titlePicture = titlePicture;
            }
        }
    }
}
