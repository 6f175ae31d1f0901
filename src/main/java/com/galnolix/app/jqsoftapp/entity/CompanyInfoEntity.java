/*
 * Holds one result: a success flag, a message and a list of company records, each record a flat
 * set of text fields plus one int. Every member is a plain field reached through a getter and
 * setter, with no validation, copying or derived values, so whatever a caller sets is returned
 * unchanged. Both the outer class and the nested record class implement Serializable, so an
 * instance and its list can be written to a Java object stream when the list implementation is
 * itself serializable. Unset reference fields read as null, the flag as false and the int as 0.
 */
package com.galnolix.app.jqsoftapp.entity;

import java.io.Serializable;
import java.util.List;

public class CompanyInfoEntity implements Serializable
{

    private boolean success;
    private String msg;

    /**
     * Null until setData is called; the getter hands back this same list object, so changes made
     * through it change this entity.
     */
    private List<DataEntity> data;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public List<DataEntity> getData()
    {
        return data;
    }

    public void setData(List<DataEntity> data)
    {
        this.data = data;
    }

    /**
     * Static nested, so records exist without an outer instance; no serialVersionUID is declared,
     * so the runtime derives one from the class shape, and adding or renaming fields makes streams
     * written before the change unreadable.
     */
    public static class DataEntity implements Serializable{
        private String companyName;
        private String logoUrl;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getDz() {
            return dz;
        }

        public void setDz(int dz) {
            this.dz = dz;
        }

        /**
         * Declared after its accessors; field order in a Java class body does not affect access.
         * As a primitive it reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int dz;
        private String offerService;
        private String chargingStander;
        private String phone;
        private String projectInfo;
        private String complainPhone;
        private String repairPhone;
        private String businessPhone;
        private String introduce;
        private String prjectName;

        public String getPrjectName() {
            return prjectName;
        }

        public void setPrjectName(String prjectName) {
            this.prjectName = prjectName;
        }

        public String getOfferService() {
            return offerService;
        }

        public void setOfferService(String offerService) {
            this.offerService = offerService;
        }

        public String getChargingStander() {
            return chargingStander;
        }

        public void setChargingStander(String chargingStander) {
            this.chargingStander = chargingStander;
        }

        public String getPhone()
        {
            return phone;
        }

        public void setPhone(String phone)
        {
            this.phone = phone;
        }

        public String getProjectInfo()
        {
            return projectInfo;
        }

        public void setProjectInfo(String projectInfo)
        {
            this.projectInfo = projectInfo;
        }

        public String getComplainPhone()
        {
            return complainPhone;
        }

        public void setComplainPhone(String complainPhone)
        {
            this.complainPhone = complainPhone;
        }

        public String getRepairPhone()
        {
            return repairPhone;
        }

        public void setRepairPhone(String repairPhone)
        {
            this.repairPhone = repairPhone;
        }

        public String getBusinessPhone()
        {
            return businessPhone;
        }

        public void setBusinessPhone(String businessPhone)
        {
            this.businessPhone = businessPhone;
        }

        public String getIntroduce()
        {
            return introduce;
        }

        public void setIntroduce(String introduce)
        {
            this.introduce = introduce;
        }
    }
}
