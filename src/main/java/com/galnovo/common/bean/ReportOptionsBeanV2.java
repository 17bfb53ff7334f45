package com.galnovo.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons a user can pick when reporting someone or something, as the backend lists them for
 * one report type.
 */
public class ReportOptionsBeanV2 {
    private List<ReportOption> options = new ArrayList<>();

    public List<ReportOption> getOptions() {
        return options;
    }

    public void setOptions(List<ReportOption> options) {
        this.options = options;
    }

    /** One report reason: the id sent with the report and the text shown. */
    public static class ReportOption {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
