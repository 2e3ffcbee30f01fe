/*
 * Event carrying only the questionid given to its constructor, exposed through a getter and never
 * reassigned.
 */
package com.zalbero.qilv.event;

/**
 * 删除问答
 */
public class DeleteQuestionEvent {

    private String questionid;

    public DeleteQuestionEvent(String questionid){
        this.questionid = questionid;
    }

    public String getQuestionid() {
        return questionid;
    }
}
