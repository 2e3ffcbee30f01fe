/*
 * Holds contract, document and consultation counts plus a circle name, all as strings with a
 * getter and setter each.
 */
package com.zalbero.qilv.bean.work;

/**
 * 工作统计
 */
public class WorkCountBean {

    /**
     * contractNum : 112
     * contractVerify : 65
     * documentNum : 2178
     * documentVerify : 2173
     * ConsultationNum : 26
     */

    private String contractNum;
    /**
     * Each Verify count sits beside its total, and nothing enforces verify not exceeding total;
     * the sample gives 65 of 112 contracts and 2173 of 2178 documents.
     */
    private String contractVerify;
    private String documentNum;
    private String documentVerify;
    /**
     * ConsultationNum starts with a capital letter unlike its siblings, so any name-based mapping
     * expects that exact key.
     */
    private String ConsultationNum;
    /**
     * circleName is not in the sample and stays null until set.
     */
    private String circleName;

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getContractVerify() {
        return contractVerify;
    }

    public void setContractVerify(String contractVerify) {
        this.contractVerify = contractVerify;
    }

    public String getDocumentNum() {
        return documentNum;
    }

    public void setDocumentNum(String documentNum) {
        this.documentNum = documentNum;
    }

    public String getDocumentVerify() {
        return documentVerify;
    }

    public void setDocumentVerify(String documentVerify) {
        this.documentVerify = documentVerify;
    }

    public String getConsultationNum() {
        return ConsultationNum;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment reaches the field
     * without needing this.
     */
    public void setConsultationNum(String consultationNum) {
        ConsultationNum = consultationNum;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
}
