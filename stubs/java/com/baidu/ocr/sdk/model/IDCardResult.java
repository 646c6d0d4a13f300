// Stand-in for the Baidu OCR SDK's IDCardResult (not served): the fields of a recognised ID card, built by the OCR
// stand-in from the fields it is given; a field that is not given stays null.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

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

    public IDCardResult(JSONObject fields) {
        name = word(fields, "name");
        idNumber = word(fields, "idNumber");
        address = word(fields, "address");
        birthday = word(fields, "birthday");
        ethnic = word(fields, "ethnic");
        gender = word(fields, "gender");
        signDate = word(fields, "signDate");
        expiryDate = word(fields, "expiryDate");
        issueAuthority = word(fields, "issueAuthority");
    }

    private static Word word(JSONObject fields, String key) {
        if (!fields.has(key)) {
            return null;
        }
        Word word = new Word();
        word.words = fields.optString(key);
        return word;
    }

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
