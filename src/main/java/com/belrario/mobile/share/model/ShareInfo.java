/*
 * Mutable holder for one share request, with thirteen backing fields. Each alias accessor reads or
 * writes one of them, so setting a value through any alias overwrites what the other aliases
 * return. Instances travel between screens through a Parcel, read and written field by field in
 * one fixed order.
 */
package com.belrario.mobile.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享的内容。Callers reach the same value under several names: url = targetUrl = webpageUrl,
 * summary = content = description = text, resource = iconRes = imageRes = defaultImageRes,
 * localImageUrl = imageLocalPath = imagePath, shareType = contentType = type,
 * miniProgramType = miniType, miniProgramPath = miniPath = path, site = siteName.
 * Passed to the share helper screens as a Parcelable; writeToParcel and ShareInfo(Parcel) must
 * change together.
 */
public class ShareInfo implements Parcelable {
    /**
     * Any field never set stays null or 0; null strings survive the Parcel round trip because
     * writeString accepts null.
     */
    private String title;
    private String url;
    private String summary;
    private String appName;
    private String imageUrl;
    private String localImageUrl;
    /**
     * Holds a resource id; Android never assigns 0 to a resource, so 0 here means no resource was
     * set.
     */
    private int resource;
    // 0 网页, 1 图片, 5 小程序
    private int shareType;
    // 0 正式版, 1 开发版, 2 体验版
    private int miniProgramType;
    private String miniProgramPath;
    private String site;
    private String siteUrl;
    private int sourceType;

    public ShareInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Same value as getUrl and getWebpageUrl; setUrl and setTargetUrl both change it.
     */
    public String getTargetUrl() {
        return url;
    }

    public void setTargetUrl(String targetUrl) {
        this.url = targetUrl;
    }

    public String getWebpageUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return summary;
    }

    public void setContent(String content) {
        this.summary = content;
    }

    /**
     * setSummary, setContent, setDescription and setText all write summary, so the last of them
     * called wins.
     */
    public void setDescription(String description) {
        this.summary = description;
    }

    public void setText(String text) {
        this.summary = text;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public String getImageLocalPath() {
        return localImageUrl;
    }

    public String getImagePath() {
        return localImageUrl;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public int getIconResId() {
        return resource;
    }

    public void setIconResId(int iconResId) {
        this.resource = iconResId;
    }

    public int getImageResId() {
        return resource;
    }

    /**
     * Six setters write resource (setResource, setIconResId, setImageResId, setIconRes,
     * setImageRes, setDefaultImageRes); the last one called decides the value all three getters
     * return.
     */
    public void setImageResId(int imageResId) {
        this.resource = imageResId;
    }

    public void setIconRes(int iconRes) {
        this.resource = iconRes;
    }

    public void setImageRes(int imageRes) {
        this.resource = imageRes;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.resource = defaultImageRes;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getContentType() {
        return shareType;
    }

    public void setContentType(int contentType) {
        this.shareType = contentType;
    }

    /**
     * Shares one field with setShareType and setContentType: setShareType(5) followed by
     * setType(0) leaves a web page share, per the field's value list.
     */
    public void setType(int type) {
        this.shareType = type;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public int getMiniType() {
        return miniProgramType;
    }

    public void setMiniType(int miniType) {
        this.miniProgramType = miniType;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniPath() {
        return miniProgramPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniProgramPath = miniPath;
    }

    /**
     * Writes the mini program path, not a URL or a local file path.
     */
    public void setPath(String path) {
        this.miniProgramPath = path;
    }

    public String getSite() {
        return site;
    }

    /**
     * The setter is named for the site name while the getter is getSite; both use the field site.
     */
    public void setSiteName(String siteName) {
        this.site = siteName;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Must read in exactly the order writeToParcel writes, with strings and ints interleaved. A
     * field added to only one side shifts every later read, for example reading resource where a
     * string was written.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        summary = in.readString();
        appName = in.readString();
        imageUrl = in.readString();
        localImageUrl = in.readString();
        resource = in.readInt();
        shareType = in.readInt();
        miniProgramType = in.readInt();
        miniProgramPath = in.readString();
        site = in.readString();
        siteUrl = in.readString();
        sourceType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(summary);
        dest.writeString(appName);
        dest.writeString(imageUrl);
        dest.writeString(localImageUrl);
        dest.writeInt(resource);
        dest.writeInt(shareType);
        dest.writeInt(miniProgramType);
        dest.writeString(miniProgramPath);
        dest.writeString(site);
        dest.writeString(siteUrl);
        dest.writeInt(sourceType);
    }

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; Parcel calls createFromParcel to rebuild an
     * instance and newArray to allocate arrays of them.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
