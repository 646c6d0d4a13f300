/*
 * Request body for an exam submission: ExamActivity fills it with the user id, one SubjectForm per
 * question and the answer start time, then serialises it to JSON for the submit request.
 */
package com.ralravik.training.entity;

import java.util.List;

public class ExamSubmitEntity {
    /**
     * personNo 用户编号
     * subjectForm 考试信息集合
     * startTimeStr 答题开始时间(yyyy-MM-dd HH:mm:ss)
     */
    public String personNo;
    /**
     * Built by ExamActivity.getSelectedOptions, one entry per question in the order the questions
     * are shown.
     */
    public List<SubjectForm> subjectForm;
    public String startTimeStr;
    public ExamSubmitEntity(String personNo, List<SubjectForm> subjectForm, String startTimeStr) {
        this.personNo = personNo;
        this.subjectForm = subjectForm;
        this.startTimeStr = startTimeStr;
    }

    public String getPersonNo() {
        return personNo;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public List<SubjectForm> getSubjectForm() {
        return subjectForm;
    }

    public void setPersonNo(String personNo) {
        this.personNo = personNo;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setSubjectForm(List<SubjectForm> subjectForm) {
        this.subjectForm = subjectForm;
    }
}
