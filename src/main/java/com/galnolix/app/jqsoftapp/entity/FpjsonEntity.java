/*
 * Carries one fee item with the same five fields as FeeNameByRoomEntity.DataEntity, but with no
 * selection flag and as a top-level class that can be built or read on its own. Each accessor only
 * reads or writes its field. feePercent is text and must be parsed before it is used in
 * arithmetic.
 */
package com.galnolix.app.jqsoftapp.entity;

public class FpjsonEntity {
    /**
     * solItemsId : 15
     * mailName : 保底费
     * derateTpe : 建筑面积
     * standardName : 普通计费
     * feePercent : 200
     */

    private int solItemsId;
    private String mailName;
    private String derateTpe;
    private String feePercent;
    private String standardName;

    public int getSolItemsId() {
        return solItemsId;
    }

    public void setSolItemsId(int solItemsId) {
        this.solItemsId = solItemsId;
    }

    public String getMailName() {
        return mailName;
    }

    public void setMailName(String mailName) {
        this.mailName = mailName;
    }

    public String getDerateTpe() {
        return derateTpe;
    }

    public void setDerateTpe(String derateTpe) {
        this.derateTpe = derateTpe;
    }

    public String getFeePercent() {
        return feePercent;
    }

    public void setFeePercent(String feePercent) {
        this.feePercent = feePercent;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }
}
