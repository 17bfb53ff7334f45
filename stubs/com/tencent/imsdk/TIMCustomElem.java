package com.tencent.imsdk;
/* Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk 5.1.62, TIM v4 API). The served SDK cannot load
 * here: its libImSDK.so needs Android libraries (libandroid.so, liblog.so) that the JVM has not. Messages
 * are kept in memory (TIMStandInHub) and delivered to the signed-in user's message listeners. */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";
    private byte[] ext = new byte[0];

    public TIMCustomElem() { type = TIMElemType.Custom; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data == null ? new byte[0] : data; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public byte[] getExt() { return ext; }
    public void setExt(byte[] ext) { this.ext = ext; }
}
