package com.galnovo.main.bean;

import java.util.ArrayList;

/**
 * One row of the profile-editing list: its field id (mId), its row style (mType: 1 photos,
 * 2 whole-width plain, 3 whole-width expandable, 4/5 half-width, 6/7 options), its title, the
 * chosen values and whether its editor is open.
 */
public class MyInfoEditItemInfo {
    private Integer mId;
    private Integer mType;
    private String mTitle;
    private ArrayList<EditItemInfo> mContent;
    private boolean mIsExpanded;

    public Integer getMId() {
        return mId;
    }

    public void setMId(Integer mId) {
        this.mId = mId;
    }

    public Integer getMType() {
        return mType;
    }

    public void setMType(Integer mType) {
        this.mType = mType;
    }

    public String getMTitle() {
        return mTitle;
    }

    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public ArrayList<EditItemInfo> getMContent() {
        return mContent;
    }

    public void setMContent(ArrayList<EditItemInfo> mContent) {
        this.mContent = mContent;
    }

    public boolean getMIsExpanded() {
        return mIsExpanded;
    }

    public void setMIsExpanded(boolean mIsExpanded) {
        this.mIsExpanded = mIsExpanded;
    }
}
