/*
 * Supplies one picker row for the contrarywind picker view: a name shown as the row text and a
 * list of PhoneCodeEntity items carried with it.
 */
package com.ralravik.customer.entity;

import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

public class PhoneFix implements IPickerViewData {

    public String name;
    public List<PhoneCodeEntity> phoneCodeEntityList;

    /**
     * There is no no-argument constructor, so every instance is built with both values, either of
     * which may be null.
     */
    public PhoneFix(String name, List<PhoneCodeEntity> phoneCodeEntityList) {
        this.name = name;
        this.phoneCodeEntityList = phoneCodeEntityList;
    }

    public String getName() {
        return name;
    }

    public List<PhoneCodeEntity> getPhoneCodeEntityList() {
        return phoneCodeEntityList;
    }

    /**
     * Supplies the IPickerViewData picker text from name. A null name is returned as null.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneCodeEntityList(List<PhoneCodeEntity> phoneCodeEntityList) {
        this.phoneCodeEntityList = phoneCodeEntityList;
    }
}
