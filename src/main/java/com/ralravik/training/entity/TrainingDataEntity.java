/*
 * Plain data holder for one training chapter: its name, the link to its text and whether the user
 * finished it.
 */
package com.ralravik.training.entity;

public class TrainingDataEntity {
    //章节名称
    public String chapterName;
    //文章链接
    public String chapterText;
    //是否完成学习
    public boolean finished;
    public TrainingDataEntity(){}
    public TrainingDataEntity(String chapterName, String chapterText) {
        this.chapterName = chapterName;
        this.chapterText = chapterText;
    }
}
