package com.galnovo.common.bean;

/** One gift of the gift panel, as Gift.GetGiftList lists it: id, name, icon url and price in coins. */
public class ChatGiftBean {
    private int id;
    private String name;
    private String icon;
    private int price;
    private int type;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
