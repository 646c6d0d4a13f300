package com.ralravik.common.entity;

/**
 * One row of an action popup: its icon and its text.
 */
public class CommPopWindowBean {

    public int icon;
    public String title;

    public CommPopWindowBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
