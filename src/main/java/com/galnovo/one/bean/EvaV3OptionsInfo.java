package com.galnovo.one.bean;

import java.util.List;

/** The rating choices for one star count: the labels a user may pick when giving that many stars. */
public class EvaV3OptionsInfo {
    private int star;
    private List<Label> labels;

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    /** One label: id, the type sent back when it is picked, the text shown; isChecked is local. */
    public static class Label {
        private String id;
        private String type;
        private String name;
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
