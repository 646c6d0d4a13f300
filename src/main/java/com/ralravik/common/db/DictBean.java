/*
 * greenDAO entity for one dictionary option; rows sharing a code form one dictionary, each option
 * with a display name and an integer value. The four-argument constructor is the one greenDAO uses
 * when loading rows; a null id lets the database assign one on insert.
 */
package com.ralravik.common.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 字典项: one option (name, value) of the dictionary named by code.
 */
@Entity
public class DictBean {

    /**
     * Maps to SQLite AUTOINCREMENT, so ids of deleted rows are not handed out again.
     */
    @Id(autoincrement = true)
    private Long id;
    private String code;
    private String name;
    private int value;

    public DictBean(Long id, String code, String name, int value) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.value = value;
    }

    public DictBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
