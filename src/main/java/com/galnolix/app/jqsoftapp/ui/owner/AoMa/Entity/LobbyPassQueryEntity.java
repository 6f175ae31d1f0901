/*
 * A response envelope with a code, a message and a list of rows, shaped like CallinQueryEntity,
 * but each row carries three lobby strings plus five integer counts. The class has only plain
 * accessors, with no logic or validation. The two envelope types are separate classes, so parsing
 * one never fills the other.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

import java.util.List;

public class LobbyPassQueryEntity {

    private String code;
    private String message;
    /**
     * Null until set; nothing here replaces a missing list with an empty one.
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
     * Static nested, so rows can be created on their own by a JSON mapper without an outer
     * instance.
     */
    public static class RowsEntity {

        /**
         * These three string fields match UserLobbyEntity field for field, so the same lobby data
         * can be copied across by calling the accessors.
         */
        private String lobby_id;
        private String lobby_name;
        private String lobby_type;
        /**
         * The five pass_ counts are primitive ints, so a row whose source omits one reads as 0
         * rather than null, and a caller cannot tell an absent value from a real zero.
         */
        private int pass_A1;
        private int pass_A2;
        private int pass_A3;
        private int pass_Adr1;
        private int pass_Adr2;

        public String getLobby_id() {
            return lobby_id;
        }

        public void setLobby_id(String lobby_id) {
            this.lobby_id = lobby_id;
        }

        public String getLobby_name() {
            return lobby_name;
        }

        public void setLobby_name(String lobby_name) {
            this.lobby_name = lobby_name;
        }

        public String getLobby_type() {
            return lobby_type;
        }

        public void setLobby_type(String lobby_type) {
            this.lobby_type = lobby_type;
        }

        public int getPass_A1() {
            return pass_A1;
        }

        public void setPass_A1(int pass_A1) {
            this.pass_A1 = pass_A1;
        }

        public int getPass_A2() {
            return pass_A2;
        }

        public void setPass_A2(int pass_A2) {
            this.pass_A2 = pass_A2;
        }

        public int getPass_A3() {
            return pass_A3;
        }

        public void setPass_A3(int pass_A3) {
            this.pass_A3 = pass_A3;
        }

        public int getPass_Adr1() {
            return pass_Adr1;
        }

        public void setPass_Adr1(int pass_Adr1) {
            this.pass_Adr1 = pass_Adr1;
        }

        public int getPass_Adr2() {
            return pass_Adr2;
        }

        public void setPass_Adr2(int pass_Adr2) {
            this.pass_Adr2 = pass_Adr2;
        }
    }
}
