package com.galnovo.common.bean;

/** One price a user may ask in coins (for a private photo and the like). */
public class ChatPriceBean {
    private String id;
    private String coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
