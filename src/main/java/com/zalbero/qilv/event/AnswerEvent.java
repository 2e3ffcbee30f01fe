/*
 * Event carrying a type and a questionid, both set once in the constructor. The fields are private
 * and have no setters, so they cannot change afterwards.
 */
package com.zalbero.qilv.event;

public class AnswerEvent {

    private String type;
    private String questionid;

    public AnswerEvent(String type, String questionid){
        this.type = type;
        this.questionid = questionid;
    }

    public String getType() {
        return type;
    }

    public String getQuestionid() {
        return questionid;
    }
}
