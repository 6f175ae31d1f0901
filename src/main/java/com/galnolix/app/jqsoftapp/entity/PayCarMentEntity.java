/*
 * Holds one charge line that also names a car through carId and carnum, next to the period
 * curStartMonth to curEndMonth, the count curCutAccount, the amounts periodMoney and currentMoney,
 * and the fee identifiers. Unlike the response classes it has no success or msg wrapper and no
 * nested types, and it repeats PaymentEntity's fields. Nothing is computed here: in the sample,
 * periodMoney 39.9 times curCutAccount 7 is 279.3 while currentMoney is 200, so this class does
 * not derive currentMoney from the other two.
 */
package com.galnolix.app.jqsoftapp.entity;

public class PayCarMentEntity {

    /**
     * carId : ""
     * carnum : ""
     * periodMoney : 39.9
     * curCutAccount : 7
     * curEndMonth : 2016-11-08
     * currentMoney : 200
     * curStartMonth : 2016-01-01
     * mailName :
     * solItemsId : 0
     * feeType : 3
     * standardId : 0
     */


    private int curCutAccount;
    private String curEndMonth;
    /**
     * A double, so values like 39.9 are held as the nearest binary fraction. Round or format them
     * before showing or comparing amounts.
     */
    private double currentMoney;
    private String curStartMonth;
    private String mailName;
    private int solItemsId;
    private String feeType;
    private int standardId;
    /**
     * An int, so it reads 0 when never set.
     */
    private int carId;
    private String carnum;
    private double periodMoney;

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

    public String getCurStartMonth() {
        return curStartMonth;
    }

    public void setCurStartMonth(String curStartMonth) {
        this.curStartMonth = curStartMonth;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getMailName() {
        return mailName;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public double getPeriodMoney() {
        return periodMoney;
    }

    public void setPeriodMoney(double periodMoney) {
        this.periodMoney = periodMoney;
    }

    public int getSolItemsId() {
        return solItemsId;
    }

    public void setSolItemsId(int solItemsId) {
        this.solItemsId = solItemsId;
    }

    public int getStandardId() {
        return standardId;
    }

    public void setStandardId(int standardId) {
        this.standardId = standardId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }
}
