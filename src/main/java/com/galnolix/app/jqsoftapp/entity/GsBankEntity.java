/*
 * Holds two text values, CifSeq and Code, with plain accessors; because CifSeq is a String,
 * leading zeros as in 0021 are kept.
 */
package com.galnolix.app.jqsoftapp.entity;

public class GsBankEntity {

    /**
     * CifSeq : 0021
     * Code : 1
     */

    private String CifSeq;
    private String Code;

    public String getCifSeq() {
        return CifSeq;
    }

    public void setCifSeq(String CifSeq) {
        this.CifSeq = CifSeq;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
