/*
 * Holds help-center data: a QR code description and URL plus two lists of ProblemInfoBean entries.
 * The getters hand back the stored list references, not copies, so changes made through them alter
 * the bean; each field is null until set.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.ArrayList;

/**
 * 帮助中心
 */
public class HelpProblemCenterBean {


    private String qr_code_desc;
    private String qr_code_url;
    private ArrayList<ProblemInfoBean> bulletin_board;
    private ArrayList<ProblemInfoBean> feedback;


    /**
     * Accessor names are camel case while the fields keep underscores, so a field-based serializer
     * sees qr_code_desc, not qrCodeDesc.
     */
    public String getQrCodeDesc() {
        return qr_code_desc;
    }

    public String getQrCodeUrl() {
        return qr_code_url;
    }

    public ArrayList<ProblemInfoBean> getBulletin_board() {
        return bulletin_board;
    }

    public ArrayList<ProblemInfoBean> getFeedback() {
        return feedback;
    }

    public void setQrCodeDesc(String qrCodeDesc) {
        qr_code_desc = qrCodeDesc;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        qr_code_url = qrCodeUrl;
    }

    public void setBulletin_board(ArrayList<ProblemInfoBean> bulletin_board) {
        this.bulletin_board = bulletin_board;
    }

    public void setFeedback(ArrayList<ProblemInfoBean> feedback) {
        this.feedback = feedback;
    }
}
