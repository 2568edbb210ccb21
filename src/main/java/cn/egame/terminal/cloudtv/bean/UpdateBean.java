/*
 * Holds the result of an update check, filled by Gson from a JSON object. upgrade_status decides
 * what happens: 0 means no update, 2 means a forced one, and any other nonzero value means an
 * update that is not forced. updateFlag is a separate local flag set and read only through its
 * accessors.
 */
package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.DiscountPriceUtil;

public class UpdateBean {
    private String version_name;
    private String new_version;
    private String channel_code;
    private String upgrade_alert;
    private String en_name;
    private String update_time;
    private int terminal_id;
    private String define_ua;
    private int upgrade_status;
    private String other_info;
    private int file_size;
    private String download_url;
    private int is_4k;
    private int fps;

    private boolean updateFlag;

    /**
     * Serializes the JSONObject back to text and lets Gson fill the fields whose names match the
     * JSON keys. A null result from Gson is replaced by an empty bean, so callers always receive
     * an object.
     */
    public static UpdateBean createBean(JSONObject jsonObject) {
        UpdateBean bean = new Gson().fromJson(jsonObject.toString(), UpdateBean.class);
        if (bean == null) {
            return new UpdateBean();
        }
        return bean;
    }

    /**
     * True for every nonzero status, including the forced value 2.
     */
    public boolean needUpdate() {
        return upgrade_status != 0;
    }

    public boolean isForceUpdate() {
        return upgrade_status == 2;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public String getDefine_ua() {
        return define_ua;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getEn_name() {
        return en_name;
    }

    public int getFile_size() {
        return file_size;
    }

    public int getFps() {
        return fps;
    }

    public int getIs_4k() {
        return is_4k;
    }

    public String getNew_version() {
        return new_version;
    }

    public int getTerminal_id() {
        return terminal_id;
    }

    public String getUpgrade_alert() {
        return upgrade_alert;
    }

    public int getUpgrade_status() {
        return upgrade_status;
    }

    public int getVersionCode() {
        // new_version arrives as text; it is passed with 0 to DiscountPriceUtil.parseInt to get
        // the numeric code.
        return DiscountPriceUtil.parseInt(new_version, 0);
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setIs_4k(int is_4k) {
        this.is_4k = is_4k;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    /**
     * Applies the same nonzero test as needUpdate.
     */
    public boolean shouldUpdate() {
        return upgrade_status != 0;
    }
}
