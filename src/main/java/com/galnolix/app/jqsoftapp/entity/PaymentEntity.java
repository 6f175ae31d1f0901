/*
 * Holds one charge line: the period from curStartMonth to curEndMonth, the count curCutAccount,
 * the amounts periodMoney and currentMoney, and the identifiers solItemsId, feeType and
 * standardId. Each accessor only reads or writes its field, and nothing is computed.
 */
package com.galnolix.app.jqsoftapp.entity;

public class PaymentEntity {


    /**
     * periodMoney : 80
     * curCutAccount : 7
     * curEndMonth : 2017-12-29
     * currentMoney : 560
     * curStartMonth : 2016-12-01
     * mailName : 费用名称
     * solItemsId : 24
     * feeType : 2
     * standardId : 0
     */

    private double periodMoney;
    private int curCutAccount;
    private String curEndMonth;
    /**
     * Not derived here. The sample fits periodMoney 80 times curCutAccount 7 = 560, but setting
     * either of those leaves currentMoney as it was, so callers that rely on that product must
     * update it themselves.
     */
    private double currentMoney;
    private String curStartMonth;
    private String mailName;
    private int solItemsId;
    /**
     * Text, unlike the int ids beside it, so compare it as a string.
     */
    private String feeType;
    private int standardId;

    public double getPeriodMoney() {
        return periodMoney;
    }

    public void setPeriodMoney(double periodMoney) {
        this.periodMoney = periodMoney;
    }

    public int getCurCutAccount() {
        return curCutAccount;
    }

    public void setCurCutAccount(int curCutAccount) {
        this.curCutAccount = curCutAccount;
    }

    public String getCurEndMonth() {
        return curEndMonth;
    }

    public void setCurEndMonth(String curEndMonth) {
        this.curEndMonth = curEndMonth;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public String getCurStartMonth() {
        return curStartMonth;
    }

    public void setCurStartMonth(String curStartMonth) {
        this.curStartMonth = curStartMonth;
    }

    public String getMailName() {
        return mailName;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public int getSolItemsId() {
        return solItemsId;
    }

    public void setSolItemsId(int solItemsId) {
        this.solItemsId = solItemsId;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }
}
