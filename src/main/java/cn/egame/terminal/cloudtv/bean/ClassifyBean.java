/*
 * Wraps a channel's content, read through Gson as the SerializedName imports show, and exposes its
 * item list, its sibling categories and a TabBean built from the channel's own id, name, icon and
 * type.
 */
package cn.egame.terminal.cloudtv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClassifyBean {

    @SerializedName("channel_content")
    private ChannelContentEntity channel_content;
    private int channel_page_type;
    private int rows_of_page;
    private int total;

    private int current_page;

    public List<TabBean> getAllCategories() {
        // A fresh empty list comes back only when channel_content is null. Otherwise the others
        // list is returned as stored, even when it is null.
        return channel_content==null?new ArrayList<TabBean>():channel_content.others;
    }

    public ArrayList<ChannelBean> getContentList() {
        // Either missing level gives a new, unstored empty list, so the caller never receives null
        // here.
        if(channel_content==null||channel_content.content_list==null){
            return new ArrayList<>();
        }
        return channel_content.content_list;
    }

    public static class ChannelContentEntity {
        private ArrayList<ChannelBean> content_list;
        public int id;
        public String name;
        public String icon_url;
        public int type;
        @SerializedName("other_categorys")
        private List<TabBean> others;

        /**
         * Private, so no code outside ClassifyBean can call this constructor directly.
         */
        private ChannelContentEntity() {}
    }

    /**
     * Requires channel_content to be non-null. The int id becomes text by concatenation, so 12
     * gives "12".
     */
    public TabBean getTabBean(){
        TabBean bean=new TabBean();
        bean.id=channel_content.id+"";
        bean.name=channel_content.name;
        bean.icon_url=channel_content.icon_url;
        bean.type=channel_content.type;
        return bean;
    }
}
