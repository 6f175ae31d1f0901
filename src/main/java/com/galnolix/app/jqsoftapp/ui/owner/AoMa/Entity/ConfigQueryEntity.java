package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

import java.io.Serializable;

public class ConfigQueryEntity implements Serializable {

    private String code;
    private String pp_ip;
    private String pp_port;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPp_ip() {
        return pp_ip;
    }

    public void setPp_ip(String pp_ip) {
        this.pp_ip = pp_ip;
    }

    public String getPp_port() {
        return pp_port;
    }

    public void setPp_port(String pp_port) {
        this.pp_port = pp_port;
    }
}
