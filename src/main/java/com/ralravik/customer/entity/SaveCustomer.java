/*
 * Groups one customer's id, name, sex and a list of AddCusNumber entries; unlike the entity
 * classes beside it, it is not Serializable.
 */
package com.ralravik.customer.entity;

import java.util.List;

public class SaveCustomer {
    public String id;
    public String userName;
    public String userSex;
    public List<AddCusNumber> numberList;

    public SaveCustomer() {
    }

    public String getId() {
        return id;
    }

    public List<AddCusNumber> getNumberList() {
        return numberList;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberList(List<AddCusNumber> numberList) {
        this.numberList = numberList;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    /**
     * Parameter order is id, numberList, userName, userSex; userName and userSex are both Strings,
     * so swapping them still compiles. The list is stored as given and is not copied.
     */
    public SaveCustomer(String id, List<AddCusNumber> numberList, String userName, String userSex) {
        this.id = id;
        this.numberList = numberList;
        this.userName = userName;
        this.userSex = userSex;
    }
}
