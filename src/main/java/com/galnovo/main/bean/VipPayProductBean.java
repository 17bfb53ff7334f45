package com.galnovo.main.bean;

/**
 * One VIP plan on sale: its id, name (duration), price and currency, the Google Play product that
 * buys it, and its labels ("Hot", a discount note).
 */
public class VipPayProductBean {
    private String id;
    private String name;
    private String coinMoney;
    private String payPrefix;
    private String hotNote;
    private String saleNote;
    private String googleProductId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoinMoney() { return coinMoney; }
    public void setCoinMoney(String coinMoney) { this.coinMoney = coinMoney; }
    public String getPayPrefix() { return payPrefix; }
    public void setPayPrefix(String payPrefix) { this.payPrefix = payPrefix; }
    public String getHotNote() { return hotNote; }
    public void setHotNote(String hotNote) { this.hotNote = hotNote; }
    public String getSaleNote() { return saleNote; }
    public void setSaleNote(String saleNote) { this.saleNote = saleNote; }
    public String getGoogleProductId() { return googleProductId; }
    public void setGoogleProductId(String googleProductId) { this.googleProductId = googleProductId; }
}
