package com.galnovo.main.bean;

import java.util.ArrayList;

/**
 * The user's VIP state and the ways to buy VIP (Vip.GetGlobalVip).
 */
public class VipInfoBean {
    private int isvip;
    private long endtime;
    private ArrayList<VipPayWayBean> paylist = new ArrayList<>();

    public int getIsvip() { return isvip; }
    public void setIsvip(int isvip) { this.isvip = isvip; }
    public long getEndtime() { return endtime; }
    public void setEndtime(long endtime) { this.endtime = endtime; }
    public ArrayList<VipPayWayBean> getPaylist() { return paylist; }
    public void setPaylist(ArrayList<VipPayWayBean> paylist) { this.paylist = paylist; }
}
