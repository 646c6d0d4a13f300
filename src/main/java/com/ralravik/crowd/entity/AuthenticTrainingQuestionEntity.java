package com.ralravik.crowd.entity;

/**
 * One question of the certification/training overlay with its answer.
 */
public class AuthenticTrainingQuestionEntity {

    public String question;
    public String answer;

    public AuthenticTrainingQuestionEntity(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
