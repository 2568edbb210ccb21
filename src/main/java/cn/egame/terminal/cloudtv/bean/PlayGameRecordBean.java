/*
 * Holds a user's game list along with a single int total, through plain getters and setters with
 * no logic or validation.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

/**
 * Neither field is initialised, so my_game_list stays null until setMy_game_list is called.
 */
public class PlayGameRecordBean {
    /**
     * Getters return this list itself, so changes a caller makes show up in the bean.
     */
    private List<MyGameListBean> my_game_list;
    /**
     * An int, so fractional totals cannot be held here, unlike the float time on each entry.
     */
    private int played_all_time;

    public List<MyGameListBean> getMy_game_list() {
        return my_game_list;
    }

    public void setMy_game_list(List<MyGameListBean> my_game_list) {
        this.my_game_list = my_game_list;
    }

    public int getPlayed_all_time() {
        return played_all_time;
    }

    public void setPlayed_all_time(int played_all_time) {
        this.played_all_time = played_all_time;
    }

    /**
     * A single game in the list, read and written only through the accessors below.
     */
    public static class MyGameListBean {
        /**
         * game_id : 1150
         * game_name : 终结战
         * game_device_type : 1
         * all_game_time : 0.0
         * cloud_type : 1
         */

        private int game_id;
        private String game_name;
        private String game_icon;
        private int game_device_type;
        /**
         * A float per entry, while the outer total is an int.
         */
        private float all_game_time;
        /**
         * Kept as raw text, and nothing here parses it.
         */
        private String last_play_time;
        private int cloud_type;

        /**
         * Defaults to 0 when not set.
         */
        private int is_handle;

        public int getIs_handle() {
            return is_handle;
        }

        public void setIs_handle(int is_handle) {
            this.is_handle = is_handle;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public void setGame_icon(String game_icon) {
            this.game_icon = game_icon;
        }

        public int getGame_device_type() {
            return game_device_type;
        }

        public void setGame_device_type(int game_device_type) {
            this.game_device_type = game_device_type;
        }

        public float getAll_game_time() {
            return all_game_time;
        }

        public void setAll_game_time(float all_game_time) {
            this.all_game_time = all_game_time;
        }

        public String getLast_play_time() {
            return last_play_time;
        }

        public void setLast_play_time(String last_play_time) {
            this.last_play_time = last_play_time;
        }

        public int getCloud_type() {
            return cloud_type;
        }

        public void setCloud_type(int cloud_type) {
            this.cloud_type = cloud_type;
        }
    }
}
