package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

public class AddRoomAnswerEntity {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
