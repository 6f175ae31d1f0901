/*
 * Holds a result string, an error message and a list of rows as plain mutable state with no logic
 * of its own. Each row is a ListEntity made of String, double and long fields. Callers fill each
 * field through its setter and read it back through the matching getter, and values are stored and
 * returned as given, without checks or copies.
 */
package com.galnolix.app.jqsoftapp.ui.invoice;

import java.util.List;

/**
 * Fields stay null until their setters run, so a reader must handle a missing result, message or
 * list.
 */
public class InvoiceDetailsEntity {

    private String result;
    private String errorMsg;
    /**
     * getList hands out this stored reference itself, so changes made to the returned list are
     * seen by later getList calls; it is null, not empty, when setList was never called.
     */
    private List<ListEntity> list;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Declared static, so rows can be created without an enclosing InvoiceDetailsEntity; each
     * getter/setter pair below reads or writes exactly one field of the same name.
     */
    public static class ListEntity {

        private String c_fphm;
        private String c_invoiceid;
        /**
         * As a primitive double this reads 0.0 when never set, so an unset value and a real zero
         * look the same; the same holds for the other double field below.
         */
        private double c_hjse;
        private String c_taxnum;
        private String c_msg;
        private String c_status;
        /**
         * A primitive long, so it defaults to 0 when unset and, unlike the String fields, can
         * never be null.
         */
        private long c_kprq;
        private String c_jym;
        private String c_fpqqlsh;
        private String c_url;
        private String c_buyername;
        private String c_jpg_url;
        private String c_invoice_line;
        private String c_fpdm;
        private String c_orderno;
        private String c_resultmsg;
        private double c_bhsje;

        public String getC_orderno() {
            return c_orderno;
        }

        public void setC_orderno(String c_orderno) {
            this.c_orderno = c_orderno;
        }

        public String getC_jpg_url() {
            return c_jpg_url;
        }

        public void setC_jpg_url(String c_jpg_url) {
            this.c_jpg_url = c_jpg_url;
        }

        public String getC_invoiceid() {
            return c_invoiceid;
        }

        public void setC_invoiceid(String c_invoiceid) {
            this.c_invoiceid = c_invoiceid;
        }

        public double getC_hjse() {
            return c_hjse;
        }

        public void setC_hjse(double c_hjse) {
            this.c_hjse = c_hjse;
        }

        public String getC_buyername() {
            return c_buyername;
        }

        public void setC_buyername(String c_buyername) {
            this.c_buyername = c_buyername;
        }

        public String getC_fphm() {
            return c_fphm;
        }

        public void setC_fphm(String c_fphm) {
            this.c_fphm = c_fphm;
        }

        public String getC_taxnum() {
            return c_taxnum;
        }

        public void setC_taxnum(String c_taxnum) {
            this.c_taxnum = c_taxnum;
        }

        public String getC_url() {
            return c_url;
        }

        public void setC_url(String c_url) {
            this.c_url = c_url;
        }

        public String getC_fpqqlsh() {
            return c_fpqqlsh;
        }

        public void setC_fpqqlsh(String c_fpqqlsh) {
            this.c_fpqqlsh = c_fpqqlsh;
        }

        public String getC_invoice_line() {
            return c_invoice_line;
        }

        public void setC_invoice_line(String c_invoice_line) {
            this.c_invoice_line = c_invoice_line;
        }

        public String getC_fpdm() {
            return c_fpdm;
        }

        public void setC_fpdm(String c_fpdm) {
            this.c_fpdm = c_fpdm;
        }

        public String getC_resultmsg() {
            return c_resultmsg;
        }

        public void setC_resultmsg(String c_resultmsg) {
            this.c_resultmsg = c_resultmsg;
        }

        public double getC_bhsje() {
            return c_bhsje;
        }

        public void setC_bhsje(double c_bhsje) {
            this.c_bhsje = c_bhsje;
        }

        public String getC_msg() {
            return c_msg;
        }

        public void setC_msg(String c_msg) {
            this.c_msg = c_msg;
        }

        public String getC_status() {
            return c_status;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        public long getC_kprq() {
            return c_kprq;
        }

        public void setC_kprq(long c_kprq) {
            this.c_kprq = c_kprq;
        }

        public String getC_jym() {
            return c_jym;
        }

        public void setC_jym(String c_jym) {
            this.c_jym = c_jym;
        }
    }

}
