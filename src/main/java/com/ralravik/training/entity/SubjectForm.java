package com.ralravik.training.entity;

import java.util.List;

/**
 * The answer to one question sent with train/examSubmit: the question id and the chosen option ids
 * (or "true"/"false" for a true/false question).
 */
public class SubjectForm {
    public String subjectId;
    public List<String> answerId;

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setAnswerId(List<String> answerId) {
        this.answerId = answerId;
    }
}
