package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

public class IsRoomAnswerQueryEntity {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
