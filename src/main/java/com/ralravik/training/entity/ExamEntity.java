package com.ralravik.training.entity;

import java.util.List;

/**
 * One exam question from train/getSubject. type is "1" single choice, "2" multiple choice or "3"
 * true/false (no options).
 */
public class ExamEntity {
    public String id;
    public String title;
    public String type;
    public List<Option> options;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * One answer option; optionDesc may hold HTML.
     */
    public static class Option {
        public String id;
        public String optionDesc;

        public String getId() {
            return id;
        }

        public String getOptionDesc() {
            return optionDesc;
        }
    }
}
