package cn.egame.terminal.cloudtv.bean;

import java.util.List;

/**
 * The help centre (channel/help_center.json "ext"): notices, feedback topics and the QR code of
 * the service account.
 */
public class HelpCenterBean {

    private List<BulletinBoardBean> bulletin_board;
    private List<FeedbackBean> feedback;
    private String qr_code_url;
    private String qr_code_desc;

    public List<BulletinBoardBean> getBulletin_board() {
        return bulletin_board;
    }

    public List<FeedbackBean> getFeedback() {
        return feedback;
    }

    public String getQrCodeUrl() {
        return qr_code_url;
    }

    public String getQrCodeDesc() {
        return qr_code_desc;
    }

    /** A notice: its title, a short remark for the list and the full text. */
    public static class BulletinBoardBean {
        private int id;
        private String titile;
        private String remark;
        private String desc;

        public int getId() {
            return id;
        }

        public String getTitile() {
            return titile;
        }

        public String getRemark() {
            return remark;
        }

        public String getDesc() {
            return desc;
        }
    }

    /** A feedback topic the user can send. */
    public static class FeedbackBean {
        private int id;
        private String titile;

        public int getId() {
            return id;
        }

        public String getTitile() {
            return titile;
        }
    }
}
