// Stands in for the quiz engine's test bean: the settings of one mock test.
package com.mcq.bean;

import java.io.Serializable;

public class MCQMockHomeBean implements Serializable {
    private int id;
    private String title;
    private int testTime;
    private double testMarks;
    private double questMarks;
    private double negativeMarking;
    private boolean seeAnswer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTestTime() {
        return testTime;
    }

    public void setTestTime(int testTime) {
        this.testTime = testTime;
    }

    public void setTestMarks(double testMarks) {
        this.testMarks = testMarks;
    }

    public void setQuestMarks(double questMarks) {
        this.questMarks = questMarks;
    }

    public void setNegativeMarking(double negativeMarking) {
        this.negativeMarking = negativeMarking;
    }

    public void setSeeAnswer(boolean seeAnswer) {
        this.seeAnswer = seeAnswer;
    }
}
