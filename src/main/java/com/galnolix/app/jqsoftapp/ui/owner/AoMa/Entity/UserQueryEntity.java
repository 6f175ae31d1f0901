/*
 * A mutable holder for two strings, a code and a community name; nothing is checked, so an unset
 * field reads as null.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

public class UserQueryEntity {

    private String code;
    private String community_name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }
}
