/*
 * Holds the wage bank card as public string fields, each read back unchanged by its getter; there
 * are no setters or checks, so a field the data never set stays null.
 */
package com.ralravik.usercenter.entity;

/**
 * The bank card wages are paid to (personInfo/personDetail, editBankCard).
 */
public class BankCardModel {
    public String id;
    public String accountId;
    public String bankAccount;
    public String bankName;
    public String bankNumber;
    /**
     * The opening place is kept both as one text and split into province and city; nothing here
     * keeps them matching.
     */
    public String bankOpenPlace;
    public String bankOpenProvince;
    public String bankOpenCity;
    public String bankType;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getBankOpenPlace() {
        return bankOpenPlace;
    }

    public String getBankOpenProvince() {
        return bankOpenProvince;
    }

    public String getBankOpenCity() {
        return bankOpenCity;
    }

    public String getBankType() {
        return bankType;
    }
}
