package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's screenshots (the "ext" of the screenshot list answer).
 */
public class ScreenshotListBean {

    private List<ImageListBean> image_list = new ArrayList<>();

    /** Reads the answer; a missing or unreadable one gives an empty list. */
    public static ScreenshotListBean createBean(JSONObject json) {
        ScreenshotListBean bean = null;
        if (json != null) {
            try {
                bean = new Gson().fromJson(json.toString(), ScreenshotListBean.class);
            } catch (RuntimeException e) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = new ScreenshotListBean();
        }
        if (bean.image_list == null) {
            bean.image_list = new ArrayList<>();
        }
        return bean;
    }

    public List<ImageListBean> getImage_list() {
        return image_list;
    }

    /** A screenshot: no url while it is being reviewed; audit_status tells the review's result. */
    public static class ImageListBean {
        private int id;
        private String url;
        private String game_name;
        private int audit_status;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getGame_name() {
            return game_name;
        }

        public int getAudit_status() {
            return audit_status;
        }
    }
}
