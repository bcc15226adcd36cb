package com.ixnovio.api.base;

import com.ixnovio.api.icon.IconItem;

import java.util.List;

/**
 * The API ad server's answer to an ad request (JSON): the ad's type ("txt", "img_txt", "img",
 * "gif", "html" or "icon") and what that type shows.
 */
public class AdResponse {
    /**
     * Gson fills these fields by name from the JSON, so renaming a field changes the key it reads.
     * A missing key leaves null, or false.
     */
    private String id;
    private String adType;
    private String title;
    private String text;
    private String iconUrl;
    private String imgUrl;
    private String logoUrl;
    private String clickUrl;
    private String html;
    /** True when the server's image already carries the ad source's logo. */
    private boolean dbtApiResponse;
    /**
     * Read only for "icon" ads; imgUrl serves both "img" and "gif".
     */
    private List<IconItem> icons;

    public String getId() {
        return id;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getHtml() {
        return html;
    }

    public boolean getDbtApiResponse() {
        return dbtApiResponse;
    }

    public List<IconItem> getIcons() {
        return icons;
    }
}
