/*
 * Holds ad and app settings read from JSON: a status flag, a version code, two link strings and
 * four ad-slot strings. Each field is bound to its JSON key by @SerializedName, so a Java field
 * can be renamed without changing the expected payload.
 */
package com.cynoro.voicecall.retromodel;

import com.google.gson.annotations.SerializedName;

public class AdsModel {

    /**
     * When a key is absent from the JSON, Gson leaves the field at its Java default of false, 0 or
     * null.
     */
    @SerializedName("status")
    private boolean status;

    /**
     * The annotation's key string, not the field name, decides which JSON property is read and
     * written, so editing it changes the expected payload.
     */
    @SerializedName("version_code")
    private int version_code;

    @SerializedName("more_app_link")
    private String more_app_link;

    @SerializedName("privercy_policy")
    private String privercy_policy;

    /**
     * The ad strings are returned exactly as stored, so callers must handle null when the response
     * omitted a key.
     */
    @SerializedName("banner_ads")
    private String banner_ads;

    @SerializedName("rectangle_ads")
    private String rectangle_ads;

    @SerializedName("native_ads")
    private String native_ads;

    @SerializedName("intrestitial_ads")
    private String intrestitial_ads;

    public boolean isStatus() {
        return status;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getMore_app_link() {
        return more_app_link;
    }

    public String getPrivercy_policy() {
        return privercy_policy;
    }

    public String getBanner_ads() {
        return banner_ads;
    }

    public String getRectangle_ads() {
        return rectangle_ads;
    }

    public String getNative_ads() {
        return native_ads;
    }

    public String getIntrestitial_ads() {
        return intrestitial_ads;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setMore_app_link(String more_app_link) {
        this.more_app_link = more_app_link;
    }

    public void setPrivercy_policy(String privercy_policy) {
        this.privercy_policy = privercy_policy;
    }

    public void setBanner_ads(String banner_ads) {
        this.banner_ads = banner_ads;
    }

    public void setRectangle_ads(String rectangle_ads) {
        this.rectangle_ads = rectangle_ads;
    }

    public void setNative_ads(String native_ads) {
        this.native_ads = native_ads;
    }

    public void setIntrestitial_ads(String intrestitial_ads) {
        this.intrestitial_ads = intrestitial_ads;
    }
}
