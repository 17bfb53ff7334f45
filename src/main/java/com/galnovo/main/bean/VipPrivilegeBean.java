package com.galnovo.main.bean;

/**
 * One VIP privilege shown in the VIP dialog's banner: its icon, title and description.
 */
public class VipPrivilegeBean {
    private CharSequence itemTitle;
    private CharSequence itemDesc;
    private int iconResId;

    public CharSequence getItemTitle() {
        return itemTitle;
    }

    public VipPrivilegeBean setItemTitle(CharSequence itemTitle) {
        this.itemTitle = itemTitle;
        return this;
    }

    public CharSequence getItemDesc() {
        return itemDesc;
    }

    public VipPrivilegeBean setItemDesc(CharSequence itemDesc) {
        this.itemDesc = itemDesc;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public VipPrivilegeBean setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }
}
