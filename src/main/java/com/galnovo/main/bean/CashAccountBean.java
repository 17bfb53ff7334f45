package com.galnovo.main.bean;

/**
 * A withdrawal account of the user: its id, the account (number or address) and its type, which
 * picks the icon.
 */
public class CashAccountBean {
    private String id;
    private String account;
    private String name;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
