/*
 * Bundles a user's personal details: basic info, a list of contact entries and a bank card record.
 * Each field is public and stays null until it is set, so readers of any getter here must handle a
 * part that is missing.
 */
package com.ralravik.usercenter.entity;

import java.util.List;

/**
 * 实体类 (用户中心 个人信息)
 */
public class PersonDetailEntity {
    //基础信息
    public PersonBaseModel personBaseModel;
    //联系信息list
    public List<ContactInfoModel> contactInfoModels;
    //银行信息
    public BankCardModel bankCardModel;

    public BankCardModel getBankCardModel() {
        return bankCardModel;
    }

    public List<ContactInfoModel> getContactInfoModels() {
        return contactInfoModels;
    }

    public PersonBaseModel getPersonBaseModel() {
        return personBaseModel;
    }

    public void setBankCardModel(BankCardModel bankCardModel) {
        this.bankCardModel = bankCardModel;
    }

    public void setContactInfoModels(List<ContactInfoModel> contactInfoModels) {
        this.contactInfoModels = contactInfoModels;
    }

    public void setPersonBaseModel(PersonBaseModel personBaseModel) {
        this.personBaseModel = personBaseModel;
    }
}
