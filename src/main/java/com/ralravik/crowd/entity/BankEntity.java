package com.ralravik.crowd.entity;

import unnamed.n8;

/**
 * One bank of zbcommon/banks; the picker wheel shows its text.
 */
public class BankEntity implements n8 {

    public String text;

    public String getText() {
        return text;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
