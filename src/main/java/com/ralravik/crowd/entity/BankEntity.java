package com.ralravik.crowd.entity;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One bank of zbcommon/banks; the picker wheel shows its text.
 */
public class BankEntity implements IPickerViewData {

    public String text;

    public String getText() {
        return text;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
