/*
 * Wraps one ContentBean, and its accessors turn a missing content object into defaults: "", false,
 * an empty list or null. getContentList and getDeviceUrls return the stored lists themselves, so
 * caller changes affect the bean. ContentBean carries ids, type flags, a content list, device info
 * with image URLs, a package bean and charge extras. ChargeContentExtBean renders itself as JSON
 * with Gson.
 */
package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger7;

/**
 * 专题接口返回解析
 */
public class SpecialBean {

    private int rows_of_page;
    private ContentBean channel_content;
    private int total;
    private int channel_page_type;
    private int current_page;

    public ContentBean getChannel_content() {
        return channel_content;
    }

    public void setChannel_content(ContentBean channel_content) {
        this.channel_content = channel_content;
    }

    /**
     * Null content gives "". Otherwise icon_url is returned as is, which may be null.
     */
    public String getBackground() {
        if (channel_content == null)
            return "";
        return channel_content.icon_url;
    }

    /**
     * Only the exact value 1 counts as supported. Any other value, or no content at all, gives
     * false.
     */
    public boolean isSupportDevice() {
        if (channel_content == null)
            return false;
        return channel_content.is_support_device == 1;
    }

    /**
     * The int id becomes its decimal text, so an id of 512 yields "512".
     */
    public String getSpecialId() {
        return channel_content.id + "";
    }

    //专区名称
    public String getSpecialName() {
        return channel_content.name + "";
    }

    /**
     * Falls back to a new empty list when the content or its list is absent. Adding to that
     * fallback does not change the bean.
     */
    public List<ChannelBean> getContentList() {
        if (channel_content == null || channel_content.content_list == null) {
            return new ArrayList<>();
        }
        return channel_content.content_list;
    }
    /**
     * 判断是否是vip专区  区分于普通专区
     * @return
     */
    public boolean isVipSpecial(){
        if(channel_content==null)
            return false;
       // Any type other than 2 is treated as a regular area.
       return channel_content.type == 2;
    }
    /**
     * 设备图片
     */
    public List<String> getDeviceUrls(){
        // Each link of the chain is checked in turn, so any null level returns an empty list
        // instead of throwing.
        if(channel_content==null || channel_content.device_info==null || channel_content.device_info.img_url_list==null)
            return new ArrayList<>();
        // Logs each level of the path before the list is returned.
        Logger7.log("channel_content : "+channel_content.toString());
        Logger7.log("device_info : "+channel_content.device_info.toString());
        Logger7.log("img_url_list : "+channel_content.device_info.img_url_list.toString());
        return channel_content.device_info.img_url_list;
    }

    /**
     * Returns null both when the content is missing and when package_info is absent, so callers
     * must check for null.
     */
    public VipPackageBean getVipPackageInfo() {
        if(channel_content==null){
            return null;
        }
        return channel_content.package_info;
    }

    /**
     * The payload behind every SpecialBean accessor. Only the charge fields have accessors of
     * their own.
     */
    public static class ContentBean {

        private int is_support_device;
        private int id;
        private String icon_url;
        private String name;
        private int type;
        private int charge_id;
        private List<ChannelBean> content_list;
        private DeviceInfoEntity device_info;
        private VipPackageBean package_info;

        /**
         * Null unless it is set. Read only through the getter and setter below.
         */
        private ChargeContentExtBean charge_content_ext;


        public int getCharge_id() {
            return charge_id;
        }

        public void setCharge_id(int charge_id) {
            this.charge_id = charge_id;
        }

        public ChargeContentExtBean getCharge_content_ext() {
            return charge_content_ext;
        }

        public void setCharge_content_ext(ChargeContentExtBean charge_content_ext) {
            this.charge_content_ext = charge_content_ext;
        }


        public static class ChargeContentExtBean {

            /**
             * pkg_type : 1
             * order_time : 3
             * ext_type : canInstantPlay
             * member_type : 21
             */

            private int pkg_type;
            private int order_time;
            private String ext_type;
            private int member_type;

            public int getPkg_type() {
                return pkg_type;
            }

            public void setPkg_type(int pkg_type) {
                this.pkg_type = pkg_type;
            }

            public int getOrder_time() {
                return order_time;
            }

            public void setOrder_time(int order_time) {
                this.order_time = order_time;
            }

            public String getExt_type() {
                return ext_type;
            }

            public void setExt_type(String ext_type) {
                this.ext_type = ext_type;
            }

            public int getMember_type() {
                return member_type;
            }

            public void setMember_type(int member_type) {
                this.member_type = member_type;
            }

            /**
             * Serialises the current field values to a JSON string, creating a new Gson on each
             * call.
             */
            @Override
            public String toString(){
                Gson gson = new Gson();
                return  gson.toJson(this);
            }
        }

        /**
         * The outer getDeviceUrls reads img_url_list from this entity.
         */
        public static class DeviceInfoEntity {
            private int device_type;
            private String name;
            private String small_img_url;
            private int id;
            private List<String> img_url_list;
        }
    }
}
