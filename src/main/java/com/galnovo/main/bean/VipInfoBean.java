package com.galnovo.main.bean;

import java.util.ArrayList;

/**
 * The user's VIP state and the ways to buy VIP (Vip.GetGlobalVip); on a feed video, whether the
 * "VIP" tip shows with it (is_show 1: calling its poster is for VIPs).
 */
public class VipInfoBean {
    private int isvip;
    private long endtime;
    private ArrayList<VipPayWayBean> paylist = new ArrayList<>();
    private int is_show;

    public int getIsvip() { return isvip; }
    public void setIsvip(int isvip) { this.isvip = isvip; }
    public long getEndtime() { return endtime; }
    public void setEndtime(long endtime) { this.endtime = endtime; }
    public ArrayList<VipPayWayBean> getPaylist() { return paylist; }
    public void setPaylist(ArrayList<VipPayWayBean> paylist) { this.paylist = paylist; }
    public int getIs_show() { return is_show; }
    public void setIs_show(int is_show) { this.is_show = is_show; }
}
