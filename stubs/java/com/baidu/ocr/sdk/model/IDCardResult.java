// Stand-in for the Baidu OCR SDK's IDCardResult (not served): the fields of a recognised ID card (never produced here: recognition always reports an error).
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    Word name;
    Word idNumber;
    Word address;
    Word birthday;
    Word ethnic;
    Word gender;
    Word signDate;
    Word expiryDate;
    Word issueAuthority;

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getBirthday() {
        return birthday;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getGender() {
        return gender;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }
}
