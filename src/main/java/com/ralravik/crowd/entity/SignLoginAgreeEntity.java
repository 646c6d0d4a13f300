/*
 * Serializable holder for agreeName, agreeType and id, changed through plain setters or the public
 * fields.
 */
package com.ralravik.crowd.entity;

import java.io.Serializable;

public class SignLoginAgreeEntity implements Serializable{

    public String agreeName;
    public String agreeType;
    public String id;

    /**
     * All three values are stored as given, null included. There is no no-argument constructor.
     */
    public SignLoginAgreeEntity(String agreeName, String agreeType, String id) {
        this.agreeName = agreeName;
        this.agreeType = agreeType;
        this.id = id;
    }

    public String getAgreeName() {
        return agreeName;
    }

    public String getAgreeType() {
        return agreeType;
    }

    public String getId() {
        return id;
    }

    public void setAgreeName(String agreeName) {
        this.agreeName = agreeName;
    }

    public void setAgreeType(String agreeType) {
        this.agreeType = agreeType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
