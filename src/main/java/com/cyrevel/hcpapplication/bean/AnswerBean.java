package com.cyrevel.hcpapplication.bean;

/**
 * A student's subjective answer with the teacher's evaluation; answer is a JSON array of
 * attachments, [{"type":..,"url":..}].
 */
public class AnswerBean {
    private String exerciseCode;
    private String answer;
    private int rankLevel;
    private String evaluateContent;

    public String getExerciseCode() {
        return exerciseCode;
    }

    public String getAnswer() {
        return answer;
    }

    public int getRankLevel() {
        return rankLevel;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    /**
     * One attachment of an answer.
     */
    public static class Answer {
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
