/*
 * Carries a success flag, a message and a list of strings. The list is returned as stored, not
 * copied, and its entries stay text that a caller must parse before doing any arithmetic with
 * them.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.util.List;

/**
 * Answer of GetCollecPriceAndDiscount: data holds the price of one release, then the discount in percent.
 */
public class CollecPriceAndDiscountEntity {

    private boolean success;
    private String msg;
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
