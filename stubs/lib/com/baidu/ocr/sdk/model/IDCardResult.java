// Stand-in for the OCR SDK's IDCardResult: the fields read from an ID card.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    /**
     * Nothing here sets these fields, so every getter returns null.
     */
    private String idNumber;
    private String address;
    private String name;
    private String gender;
    private String ethnic;
    private String birthday;

    public String getIdNumber() {
        return idNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getBirthday() {
        return birthday;
    }
}
