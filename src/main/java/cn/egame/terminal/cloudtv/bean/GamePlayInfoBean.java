/*
 * Holds a player's play-time state in three parts: the account's time totals, per-game play
 * figures and an optional special-time pack. It combines them into a remaining-time value.
 * getLeftTime and getSpecialTime treat a null special_time as no pack. getLeftTime also reads
 * user_time_info in both branches, so that part must be set before it is called.
 */
package cn.egame.terminal.cloudtv.bean;

public class GamePlayInfoBean {

    private SpecialTimeDTO special_time;//特时包的信息
    private UserGameInfoDTO user_game_info;//用户游戏信息
    private UserTimeInfoDTO user_time_info;//用户时间信息

    /**
     * Adds the pack's minutes, multiplied by 60, to time_remain, which treats time_remain as
     * seconds. For example, time_remain 300 and special_time 10 give 300 + 600 = 900. With no
     * pack, the result is time_remain unchanged.
     */
    public int getLeftTime() {
        if (special_time != null) {
            // 如果有特时包，加上特时包时间
            return user_time_info.time_remain + (special_time.special_time * 60);
        }
        return user_time_info.time_remain;
    }

    /**
     * 特时包时间，没有特时包时为0
     * @return
     */
    public int getSpecialTime() {
        // Returns the pack length still in minutes, unlike getLeftTime, which multiplies it by 60.
        if (special_time != null) {
            return special_time.special_time;
        }
        return 0;
    }

    public SpecialTimeDTO getSpecial_time() {
        return special_time;
    }

    public UserGameInfoDTO getUser_game_info() {
        return user_game_info;
    }

    public UserTimeInfoDTO getUser_time_info() {
        return user_time_info;
    }

    public void setSpecial_time(SpecialTimeDTO special_time) {
        this.special_time = special_time;
    }

    public void setUser_game_info(UserGameInfoDTO user_game_info) {
        this.user_game_info = user_game_info;
    }

    public void setUser_time_info(UserTimeInfoDTO user_time_info) {
        this.user_time_info = user_time_info;
    }

    public static class UserTimeInfoDTO {

        private int time_all;//用户时间
        /**
         * getLeftTime reads this private field directly, since the outer class can see a nested
         * class's private members.
         */
        private int time_remain;//用户剩余时间

        public int getTime_all() {
            return time_all;
        }

        public int getTime_remain() {
            return time_remain;
        }

        public void setTime_all(int time_all) {
            this.time_all = time_all;
        }

        public void setTime_remain(int time_remain) {
            this.time_remain = time_remain;
        }
    }

    public static class UserGameInfoDTO {

        private int game_id;//游戏id
        private int game_time;//用户游戏时间
        private int interval_time;//距离上次结算时间
        private String last_play_time;//上次结算时间

        public int getGame_id() {
            return game_id;
        }

        public int getGame_time() {
            return game_time;
        }

        public int getInterval_time() {
            return interval_time;
        }

        public String getLast_play_time() {
            return last_play_time;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setGame_time(int game_time) {
            this.game_time = game_time;
        }

        public void setInterval_time(int interval_time) {
            this.interval_time = interval_time;
        }

        public void setLast_play_time(String last_play_time) {
            this.last_play_time = last_play_time;
        }
    }

    public static class SpecialTimeDTO {

        private String adv_name;//特时包名称
        private int special_time;//特时包时间，单位：分钟
        private int special_time_adv_id;//特时包id

        public String getAdv_name() {
            return adv_name;
        }

        public int getSpecial_time() {
            return special_time;
        }

        public int getSpecial_time_adv_id() {
            return special_time_adv_id;
        }

        public void setAdv_name(String adv_name) {
            this.adv_name = adv_name;
        }

        public void setSpecial_time(int special_time) {
            this.special_time = special_time;
        }

        public void setSpecial_time_adv_id(int special_time_adv_id) {
            this.special_time_adv_id = special_time_adv_id;
        }
    }
}
