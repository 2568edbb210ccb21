/*
 * Wraps one login-time popup entry so it can be passed between Android components as a Parcelable.
 * The outer bean's parcel holds only the nested LoginGameTimePopBean, written with writeParcelable
 * and read back with readParcelable. The nested class writes its own eight fields in a fixed order
 * that its Parcel constructor reads in the same order. Both toString methods concatenate every
 * field for logging, so the outer string embeds the inner one.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameTimePopBean implements Parcelable {
    private LoginGameTimePopBean login_game_time_pop;

    public LoginGameTimePopBean getLogin_game_time_pop() {
        return login_game_time_pop;
    }

    public void setLogin_game_time_pop(LoginGameTimePopBean login_game_time_pop) {
        this.login_game_time_pop = login_game_time_pop;
    }

    @Override
    public String toString() {
        return "GameTimePopBean{" +
                "login_game_time_pop=" + login_game_time_pop +
                '}';
    }

    public static class LoginGameTimePopBean implements Parcelable {

        private String icon_url;
        private String login_bg_url;
        /**
         * begin_time and end_time are kept as unparsed strings, while ad_type and id are the only
         * ints.
         */
        private String end_time;
        private int ad_type;
        private String begin_time;
        private String focus_color;
        private String name;
        private int id;

        public int getAd_type() {
            return ad_type;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getFocus_color() {
            return focus_color;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getId() {
            return id;
        }

        public String getLogin_bg_url() {
            return login_bg_url;
        }

        public String getName() {
            return name;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setFocus_color(String focus_color) {
            this.focus_color = focus_color;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLogin_bg_url(String login_bg_url) {
            this.login_bg_url = login_bg_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Quotes the string fields and leaves the ints bare, so a null string prints as 'null'
            // inside quotes.
            return "LoginGameTimePopBean{" +
                    "icon_url='" + icon_url + '\'' +
                    ", login_bg_url='" + login_bg_url + '\'' +
                    ", end_time='" + end_time + '\'' +
                    ", ad_type=" + ad_type +
                    ", begin_time='" + begin_time + '\'' +
                    ", focus_color='" + focus_color + '\'' +
                    ", name='" + name + '\'' +
                    ", id=" + id +
                    '}';
        }

        /**
         * Writes icon_url, login_bg_url, end_time, ad_type, begin_time, focus_color, name, id in
         * that order. The Parcel constructor must read exactly this sequence. end_time comes
         * before begin_time, so reordering only one side would swap those two strings without any
         * error.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon_url);
            dest.writeString(this.login_bg_url);
            dest.writeString(this.end_time);
            dest.writeInt(this.ad_type);
            dest.writeString(this.begin_time);
            dest.writeString(this.focus_color);
            dest.writeString(this.name);
            dest.writeInt(this.id);
        }

        @Override
        public int describeContents() {
            // Returns 0 since no field holds a file descriptor.
            return 0;
        }

        /**
         * Lets the bean be created empty and filled through setters, alongside the Parcel
         * constructor.
         */
        public LoginGameTimePopBean() {
        }

        public LoginGameTimePopBean(Parcel in) {
            this.icon_url = in.readString();
            this.login_bg_url = in.readString();
            this.end_time = in.readString();
            this.ad_type = in.readInt();
            this.begin_time = in.readString();
            this.focus_color = in.readString();
            this.name = in.readString();
            this.id = in.readInt();
        }

        /**
         * Found by readParcelable in the outer class after it reads the class name that
         * writeParcelable stored.
         */
        public static final Creator<LoginGameTimePopBean> CREATOR = new Creator<LoginGameTimePopBean>() {
            @Override
            public LoginGameTimePopBean createFromParcel(Parcel source) {
                return new LoginGameTimePopBean(source);
            }

            @Override
            public LoginGameTimePopBean[] newArray(int size) {
                return new LoginGameTimePopBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Returns 0, as the outer bean writes no file descriptor either.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested class name and then calls its writeToParcel. A null
        // login_game_time_pop is written as a null marker and comes back as null.
        dest.writeParcelable(this.login_game_time_pop, flags);
    }

    /**
     * Lets the wrapper be created empty and filled through setLogin_game_time_pop.
     */
    public GameTimePopBean() {
    }

    public GameTimePopBean(Parcel in) {
        // The class loader of LoginGameTimePopBean lets readParcelable resolve the stored class
        // name and find that class's CREATOR.
        this.login_game_time_pop = in.readParcelable(LoginGameTimePopBean.class.getClassLoader());
    }

    /**
     * Android finds this field by name when rebuilding the outer bean. createFromParcel delegates
     * to the Parcel constructor above.
     */
    public static final Creator<GameTimePopBean> CREATOR = new Creator<GameTimePopBean>() {
        @Override
        public GameTimePopBean createFromParcel(Parcel source) {
            return new GameTimePopBean(source);
        }

        @Override
        public GameTimePopBean[] newArray(int size) {
            return new GameTimePopBean[size];
        }
    };
}
