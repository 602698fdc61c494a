package com.bramevo.model;

/**
 * Plain holder for a question, its answer and a hint, plus a learned flag. The strings start null
 * and learned starts false.
 */
public class Category {

    private String question;
    private String answer;
    private boolean learned;
    private String hint;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isLearned() {
        return learned;
    }

    public void setLearned(boolean learned) {
        this.learned = learned;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
