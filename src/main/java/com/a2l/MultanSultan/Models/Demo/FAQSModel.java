package com.a2l.MultanSultan.Models.Demo;

/**
 * One question and answer. collapse is true while the answer is hidden, which is how every row
 * starts.
 */
public class FAQSModel {

    private String question;
    private String answer;
    private boolean collapse = true;

    public FAQSModel(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

}
