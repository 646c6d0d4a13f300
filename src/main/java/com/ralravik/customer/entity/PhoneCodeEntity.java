package com.ralravik.customer.entity;

/**
 * A dial code from zbcommon/getRegionCode: key is the code itself (e.g. "+86"), value its label.
 */
public class PhoneCodeEntity {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    /**
     * The picker wheels show an item by its text, which is the code.
     */
    @Override
    public String toString() {
        return key;
    }
}
