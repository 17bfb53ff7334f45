package com.galnovo.common.bean;

/** A web page to load ahead of time: the name it is looked up under and its address. */
public class PreloadBean {
    private String pageName;
    private String pageUrl;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
