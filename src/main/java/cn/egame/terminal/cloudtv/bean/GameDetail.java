/*
 * Bundles a game's detail with its categories, device list, IP info list, member package,
 * activity, ads, vote info and comment count. The getters and setters pass the values through
 * unchanged.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

public class GameDetail {

    private GameDetailBean game_detail;
    /**
     * Lists are returned as stored, so any of them can be null when the source had none.
     */
    private List<RefCategoryBean> ref_category;
    private List<RefDeviceBean> ref_device_list;
    /**
     * Declared List<?>, so elements come out as Object and can't be added except null.
     */
    private List<?> ref_ip_info_list;

    public GameDetailBean getGame_detail() {
        return game_detail;
    }

    public void setGame_detail(GameDetailBean game_detail) {
        this.game_detail = game_detail;
    }

    public List<RefCategoryBean> getRef_category() {
        return ref_category;
    }

    public void setRef_category(List<RefCategoryBean> ref_category) {
        this.ref_category = ref_category;
    }

    public List<RefDeviceBean> getRef_device_list() {
        return ref_device_list;
    }

    public void setRef_device_list(List<RefDeviceBean> ref_device_list) {
        this.ref_device_list = ref_device_list;
    }

    public List<?> getRef_ip_info_list() {
        return ref_ip_info_list;
    }

    public void setRef_ip_info_list(List<?> ref_ip_info_list) {
        this.ref_ip_info_list = ref_ip_info_list;
    }

    /**
     * One category entry. The id here is an int, unlike TabBean, where ClassifyBean stores the id
     * as a String.
     */
    public static class RefCategoryBean {

        private String icon_url;
        private int id;
        private String name;
        private int type;

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private VipPackageBean ref_member_package_info;
    /**
     * Fields typed Object accept any value, and a caller must check the runtime type before
     * casting.
     */
    private Object ref_active;
    /**
     * Holds the activity as a ChannelBean, the same type ClientPop uses for its pop-over.
     */
    private ChannelBean ref_activity;
    private Object ref_advs;

    public Object getRef_advs() {
        return ref_advs;
    }

    public void setRef_advs(Object ref_advs) {
        this.ref_advs = ref_advs;
    }

    private Object ref_vote_info;

    public VipPackageBean getRef_member_package_info() {
        return ref_member_package_info;
    }

    public void setRef_member_package_info(VipPackageBean ref_member_package_info) {
        this.ref_member_package_info = ref_member_package_info;
    }

    public Object getRef_active() {
        return ref_active;
    }

    public void setRef_active(Object ref_active) {
        this.ref_active = ref_active;
    }

    public ChannelBean getRef_activity() {
        return ref_activity;
    }

    public void setRef_activity(ChannelBean ref_activity) {
        this.ref_activity = ref_activity;
    }

    public Object getRef_vote_info() {
        return ref_vote_info;
    }

    public void setRef_vote_info(Object ref_vote_info) {
        this.ref_vote_info = ref_vote_info;
    }

    /**
     * A primitive int, so it reads 0 when never set, the same as a real count of zero.
     */
    private int ref_comment_count;

    public int getRef_comment_count() {
        return ref_comment_count;
    }

    public void setRef_comment_count(int ref_comment_count) {
        this.ref_comment_count = ref_comment_count;
    }
}
