package com.galnovo.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A country the phone sign-in offers: its name, ISO code (e.g. "IN"), dialling prefix (e.g. "+91")
 * and flag image. The backend's list and the bundled country.json name these name, iso, code and
 * icon. Serializable so that lists of them travel in intents.
 */
public class CountryBean implements Serializable {
    private String name;
    private String countryCode;
    private String phonePrefix;
    private String icon = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "iso")
    public String getCountryCode() {
        return countryCode;
    }

    @JSONField(name = "iso")
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @JSONField(name = "code")
    public String getPhonePrefix() {
        return phonePrefix;
    }

    @JSONField(name = "code")
    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    /** The first letter of the name, upper case, which the country list groups by ("#" if none). */
    public String getLetter() {
        if (name == null || name.isEmpty() || !java.lang.Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return String.valueOf(java.lang.Character.toUpperCase(name.charAt(0)));
    }
}
