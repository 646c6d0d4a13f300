package com.ralravik.usercenter.entity;

import java.util.List;

/**
 * Body of account/saveFeedback: the text, the attached files, a contact phone and where the
 * feedback comes from.
 */
public class FeedbackEntity {
    public String content;
    public List<FeedbackFileBean> fileList;
    public String phone;
    public int source;
    public String secondSource;

    public FeedbackEntity(String content, List<FeedbackFileBean> fileList, String phone, int source, String secondSource) {
        this.content = content;
        this.fileList = fileList;
        this.phone = phone;
        this.source = source;
        this.secondSource = secondSource;
    }

    /**
     * One attached file: its name and the key or URL it was uploaded under.
     */
    public static class FeedbackFileBean {
        public String fileName;
        public String fileUrl;

        public FeedbackFileBean(String fileName, String fileUrl) {
            this.fileName = fileName;
            this.fileUrl = fileUrl;
        }
    }
}
