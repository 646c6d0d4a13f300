/*
 * Holds the version-check reply as public fields with plain getters; nothing is checked or
 * converted here, so the ints read 0 and the strings null when the reply never set them.
 */
package com.ralravik.common.entity;

/**
 * 版本更新信息 (data of getVersion.json). forceUpdate 1 = must update; tip 0 = no prompt.
 */
public class Update {

    public int forceUpdate;
    public String versionName;
    public String description;
    public String downloadUrl;
    public String downloadPage;
    public int tip;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public int getTip() {
        return tip;
    }
}
