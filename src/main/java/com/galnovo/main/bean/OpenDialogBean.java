package com.galnovo.main.bean;

import java.util.ArrayList;

/**
 * Asks the home page to open the choice dialog: type 0 languages, 1 body shapes; the options and
 * the one chosen now.
 */
public class OpenDialogBean {
    private final int type;
    private final ArrayList<String> list;
    private final int position;

    public OpenDialogBean(int type, ArrayList<String> list, int position) {
        this.type = type;
        this.list = list;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }
}
