package com.galnovo.main.bean;

/**
 * One option of a single-choice guide step: the id sent to the backend, the text shown and
 * whether it is the picked one.
 */
public class GuideChoiceBean {
    private final int id;
    private final String content;
    private boolean checked;

    public GuideChoiceBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
