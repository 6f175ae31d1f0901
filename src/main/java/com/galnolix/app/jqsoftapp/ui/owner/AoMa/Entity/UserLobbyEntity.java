/*
 * A plain holder for three lobby strings with getters and setters: the same fields as
 * LobbyPassQueryEntity.RowsEntity, without the pass counts.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

public class UserLobbyEntity {

    private String lobby_id;
    private String lobby_name;
    private String lobby_type;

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
}
