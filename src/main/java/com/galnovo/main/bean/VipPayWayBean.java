package com.galnovo.main.bean;

import java.util.ArrayList;

/**
 * A way to pay for VIP (e.g. Google Play) and the plans sold through it.
 */
public class VipPayWayBean {
    private String name;
    private ArrayList<VipPayProductBean> list = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<VipPayProductBean> getList() { return list; }
    public void setList(ArrayList<VipPayProductBean> list) { this.list = list; }
}
