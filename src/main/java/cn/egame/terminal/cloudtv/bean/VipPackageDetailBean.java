/*
 * Holds a VIP package detail page with its paging counters and one nested content entity. That
 * entity carries the tab categories, the content items and the package info. It has no setters,
 * and each getter first checks that channel_content exists.
 */
package cn.egame.terminal.cloudtv.bean;

import androidx.annotation.Nullable;

import java.util.List;

public class VipPackageDetailBean {

    private int total;
    private ChannelContentEntity channel_content;
    private int channel_page_type;
    private int current_page;
    private int rows_of_page;

    public static class ChannelContentEntity {
        private int id;
        private String name;
        private String icon_url;
        private int type;

        private List<TabBean> other_categorys;
        private List<ChannelBean> content_list;
        private VipPackageBean package_info;

        /**
         * Private, so the shown code creates no instances of this type directly.
         */
        private ChannelContentEntity() {}
    }

    /**
     * Null when channel_content is missing; otherwise the nested other_categorys list, which may
     * itself be null.
     */
    @Nullable
    public List<TabBean> getAllTabBean() {
        ChannelContentEntity channel = this.channel_content;
        if (channel == null) {
            return null;
        }
        return channel.other_categorys;
    }

    @Nullable
    public List<ChannelBean> getContents() {
        ChannelContentEntity channel = this.channel_content;
        if (channel == null) {
            return null;
        }
        return channel.content_list;
    }

    /**
     * Returns -1 instead of an id when channel_content is missing.
     */
    public int getId() {
        ChannelContentEntity content = this.channel_content;
        if (content == null) {
            return -1;
        }
        return content.id;
    }

    @Nullable
    public VipPackageBean getPackageInfo() {
        ChannelContentEntity content = this.channel_content;
        if (content == null) {
            return null;
        }
        return content.package_info;
    }

    public int getTotal() {
        return total;
    }
}
