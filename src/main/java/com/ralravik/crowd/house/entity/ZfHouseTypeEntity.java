package com.ralravik.crowd.house.entity;

/**
 * One facility of a rental (bed, washer, ...): its label, its icon and whether the house has it.
 */
public class ZfHouseTypeEntity {
    private String content;
    private int iconId;
    private boolean check;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
