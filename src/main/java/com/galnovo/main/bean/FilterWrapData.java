package com.galnovo.main.bean;

import java.util.List;

/** A filtered user list for the home page: the language tab it belongs to and its cards. */
public class FilterWrapData {
    private final int languagePosition;
    private final List<MainPageBean> dataList;

    public FilterWrapData(int languagePosition, List<MainPageBean> dataList) {
        this.languagePosition = languagePosition;
        this.dataList = dataList;
    }

    public int getLanguagePosition() {
        return languagePosition;
    }

    public List<MainPageBean> getDataList() {
        return dataList;
    }
}
