package cn.egame.terminal.cloudtv.bean;

/**
 * A device a game can be played with (game_detail "ref_device_list" item).
 */
public class RefDeviceBean {
    private int device_id;
    private String device_name;

    public int getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }
}
