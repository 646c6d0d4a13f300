/*
 * Describes one place with a name, code, letter and parent code, plus a list of CityBean children,
 * as Serializable data with accessors.
 */
package com.ralravik.customer.entity;

import com.ralravik.common.entity.CityBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing succeeds only if the subCities list and each CityBean in it are serializable, which
 * this class does not enforce.
 */
public class SelectCityEntity implements Serializable {

    public String name;
    public String code;
    public String letter;
    public String parentCode;
    public List<CityBean> subCities;

    public SelectCityEntity() {
    }

    public String getCode() {
        return code;
    }

    public String getLetter() {
        return letter;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public List<CityBean> getSubCities() {
        return subCities;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setSubCities(List<CityBean> subCities) {
        this.subCities = subCities;
    }

    /**
     * The four-argument constructor leaves subCities null until setSubCities is called, so readers
     * should check it before iterating.
     */
    public SelectCityEntity(String name, String code, String letter, String parentCode) {
        this.name = name;
        this.code = code;
        this.letter = letter;
        this.parentCode = parentCode;
    }
}
