// Stand-in for the Aliyun ApsaraVideo player SDK (not served): one piece of information a player reports.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;
    private String extraMsg;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }
}
