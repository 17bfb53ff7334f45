package com.galnovo.main.bean;

/**
 * Posted by LanguageDialog when a choice is submitted: the index of the chosen entry and the type
 * the dialog was opened with (0 language, 1 body type).
 */
public class LanguagePotision {
    private final int position;
    private final int type;

    public LanguagePotision(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
