package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

import java.util.List;

public class UserLobbyQueryEntity {

    private String code;
    private List<RowsEntity> rows;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    /**
     * A key: a unit or fence door machine. A default key is stored as JSON and read back as a
     * UserLobbyEntity.
     */
    public static class RowsEntity extends UserLobbyEntity {
    }
}
