package com.galnolix.app.jqsoftapp.ui.invoice;

import java.util.List;

/**
 * 按订单号查询电子发票的请求
 */
public class InvoiceByOrderEntity {

    private String identity;
    private List<String> orderno;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public List<String> getOrderno() {
        return orderno;
    }

    public void setOrderno(List<String> orderno) {
        this.orderno = orderno;
    }
}
