package cn.egame.terminal.cloudtv.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class SearchBean {

    private MainEntity main;
    private List<LabelBean> ref_game_label;

    /**
     * Colors the label of each game in main.content.game_list and returns that same list, so the
     * beans are changed in place. Any exception yields a fresh empty list and drops the work
     * already done. Examples are a null main, content, game_list or ref_game_label. A label
     * without "#@" is skipped.
     */
    public List<SearchGameBean> getSearchGames(){
        try {
            List<SearchGameBean> game_list = main.content.game_list;
            for (SearchGameBean bean : game_list) {
                int id = bean.getGameId();
                // Every label whose gid matches is applied, so a later match overwrites the span
                // set by an earlier one.
                for (LabelBean label : ref_game_label) {
                    if (label.gid == id) {
                        String game_label = label.getLabel();
                        // An empty label leaves the game's color span untouched, null unless set
                        // before.
                        if (TextUtils.isEmpty(game_label)) {
                            continue;
                        }
                        // Expected format is text#@highlight, optionally followed by #@tail. For
                        // example "a#@b#@c" gives "a", a red "b", then "c". With only one part,
                        // including a trailing "#@" that split drops, the label is skipped. Parts
                        // after the third are ignored.
                        String[] strs = game_label.split("#@");
                        if (strs.length < 2) {
                            continue;
                        }
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        sb.append(strs[0]);
                        SpannableString highlighted = new SpannableString(strs[1]);
                        // INCLUSIVE_EXCLUSIVE lets text inserted at the span start take the color.
                        highlighted.setSpan(
                                new ForegroundColorSpan(Color.RED),
                                0,
                                highlighted.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        );
                        sb.append(highlighted);
                        if (strs.length == 3) {
                            sb.append(strs[2]);
                        }
                        bean.setColorSpan(sb);
                    }
                }
            }
            return game_list;

        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * gid is compared with SearchGameBean.game_id. There are no setters, and the fields are read
     * only through getLabel and the direct gid access in getSearchGames.
     */
    public static class LabelBean { //1456759#@西瓜视频
        private String game_label;
        private int gid;

        public String getLabel() {
            return game_label;
        }
    }

    public static class MainEntity {

        private int total;
        private int current_page;
        private int rows_of_page;
        private ContentEntity content;
    }

    public static class ContentEntity {
        private Object channel_title;
        private Object channel_description;
        private Object channel_tag_name;
        private List<SearchGameBean> game_list;
        private List<?> gift_list;
    }

    /**
     * 设置 game_label  有颜色
     */
    public static class SearchGameBean {
        /**
         * class_id : 5
         * class_name : PS类
         * game_id : 1220380
         * game_name : 游戏测试①
         * icon_mark : null
         * game_type : 1
         * is_discount : 0
         * is_camera : 0
         * price : 0
         * effective_time :
         * network_type : -1
         * is_game_adaptation : 0
         * down_pay_desc :
         * game_code :
         * pay_code : 0
         * frequency : 1
         * version_code : 104
         * is_charged : 1
         * game_file_md5 : a891b106cc3fd6eb16027b292011d2da
         * version : 0.0.4
         * is_keyboard : 0
         * is_remote_control : 0
         * game_adv_photo : null
         * game_more_gift_url : null
         * game_download_count_week : 203
         * is_sense : 0
         * game_download_count : 203
         * is_free_install : 0
         * member_level : 0
         * is_sense_gun : 0
         * is_handle : 1
         * demo_time : 0
         * original_price : 0
         * is_mouse : 0
         * game_recommend_word : null
         * game_size : 133468
         * is_mobile_control : 0
         * game_gift_num : 0
         */

        private String class_id;
        private String class_name;
        private Object class_url;
        private int game_id;
        private String game_name;
        private String game_icon;
        private Object icon_mark;
        private String game_type;
        private int is_discount;
        private int is_camera;
        private int price;
        private Object effective_time;
        private int network_type;
        private int is_game_adaptation;
        private Object down_pay_desc;
        private String game_code;
        private int pay_code;
        private int frequency;
        private String version_code;
        private int is_charged;
        private Object last_online_time;
        private Object game_file_md5;
        private String version;
        private int is_keyboard;
        private int is_remote_control;
        private String game_adv_photo;
        private Object game_more_gift_url;
        private String package_name;
        private Object game_download_count_week;
        private int is_sense;
        private int game_download_count;
        private int is_free_install;
        private int member_level;
        private int is_sense_gun;
        private int is_handle;
        private int demo_time;
        private String game_detail_url;
        private int original_price;
        private int is_mouse;
        private Object game_recommend_word;
        private String game_download_url;
        private int game_size;
        private int is_mobile_control;
        private int game_gift_num;
        private String tcl_app_id;
        private String game_label;
        /**
         * Not part of the response data. It is set only by getSearchGames and stays null until
         * then, or when no non-empty label matched.
         */
        private CharSequence mColored;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public int getGameId() {
            return game_id;
        }

        public void setGameId(int gameId) {
            this.game_id = gameId;
        }

        public String getName() {
            return game_name;
        }

        public void setName(String name) {
            this.game_name = name;
        }

        public String getIcon() {
            return game_icon;
        }

        public void setIcon(String icon) {
            this.game_icon = icon;
        }

        public void setColorSpan(CharSequence ch) {
            mColored = ch;
        }

        public CharSequence getColorSpan() {
            return mColored;
        }
    }

}
