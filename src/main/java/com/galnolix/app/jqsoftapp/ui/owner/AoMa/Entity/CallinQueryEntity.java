/*
 * The result of a paged query, parsed from a JSON response by CallInQueryActivity. The activity
 * reads code to decide success and the size of rows to decide whether more pages exist. For each
 * item tapped, it passes callin_pic to the picture dialog. Each row is a flat set of strings with
 * plain accessors.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

import java.util.List;

public class CallinQueryEntity {

    /**
     * The activity treats only the exact string "0" as success. Any other value stops further
     * load-more requests.
     */
    private String code;
    private String message;
    /**
     * The activity treats an empty list as the end of paging and sets its hasMore flag to false.
     */
    private List<RowsEntity> rows;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    /**
     * Static, so a JSON mapper can create rows without an enclosing CallinQueryEntity instance; a
     * non-static inner class would need one.
     */
    public static class RowsEntity {

        private String callin_id;
        private String callin_date;
        /**
         * The activity passes this value to LookPicDialog.setPicUrl when the row is tapped.
         */
        private String callin_pic;
        private String callin_pic_thumb;
        private String callin_title;
        private String callin_text;

        public String getCallin_id() {
            return callin_id;
        }

        public void setCallin_id(String callin_id) {
            this.callin_id = callin_id;
        }

        public String getCallin_date() {
            return callin_date;
        }

        public void setCallin_date(String callin_date) {
            this.callin_date = callin_date;
        }

        public String getCallin_pic() {
            return callin_pic;
        }

        public void setCallin_pic(String callin_pic) {
            this.callin_pic = callin_pic;
        }

        public String getCallin_pic_thumb() {
            return callin_pic_thumb;
        }

        public void setCallin_pic_thumb(String callin_pic_thumb) {
            this.callin_pic_thumb = callin_pic_thumb;
        }

        public String getCallin_title() {
            return callin_title;
        }

        public void setCallin_title(String callin_title) {
            this.callin_title = callin_title;
        }

        public String getCallin_text() {
            return callin_text;
        }

        public void setCallin_text(String callin_text) {
            this.callin_text = callin_text;
        }
    }
}
