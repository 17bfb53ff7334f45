package com.galnovo.main.bean;

/** One price a private-album photo or video can be offered at (coins, as shown). */
public class MediaPriceBean {
    public String id;
    public String coin;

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
