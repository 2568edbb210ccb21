/*
 * Three nested Parcelable levels model play records: the outer bean holds a list of dated records,
 * and each record holds a list of per-game entries with an id, name, icon and two time values.
 * Each level writes its fields to a Parcel, and its Parcel constructor reads them back in the same
 * order. Lists are written with writeList and read into a fresh ArrayList using the element
 * class's loader, so a whole tree can be passed between Android components and rebuilt. Each
 * CREATOR only calls the matching Parcel constructor.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PackageUseDetailBean implements Parcelable {
    /**
     * Not set by the no-arg constructor, so it stays null until the setter runs. After unparceling
     * it is always a non-null ArrayList.
     */
    private List<GamePlayRecordsBean> game_play_records;

    public List<GamePlayRecordsBean> getGame_play_records() {
        return game_play_records;
    }

    public void setGame_play_records(List<GamePlayRecordsBean> game_play_records) {
        this.game_play_records = game_play_records;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is a GamePlayRecordsBean, which writeList stores through its own
        // writeToParcel.
        dest.writeList(this.game_play_records);
    }

    public PackageUseDetailBean() {
    }

    public PackageUseDetailBean(Parcel in) {
        // A fresh list is created because readList appends into an existing list and cannot accept
        // null.
        this.game_play_records = new ArrayList<GamePlayRecordsBean>();
        // The element class loader is passed so that the Parcelable records inside the list can be
        // found and rebuilt.
        in.readList(this.game_play_records, GamePlayRecordsBean.class.getClassLoader());
    }

    public static final Creator<PackageUseDetailBean> CREATOR = new Creator<PackageUseDetailBean>() {
        @Override
        public PackageUseDetailBean createFromParcel(Parcel source) {
            return new PackageUseDetailBean(source);
        }

        @Override
        public PackageUseDetailBean[] newArray(int size) {
            return new PackageUseDetailBean[size];
        }
    };

    /**
     * One dated entry. date goes to the parcel before game_list, and the Parcel constructor must
     * keep that order.
     */
    public static class GamePlayRecordsBean implements Parcelable {
        private String date;
        private List<GameListBean> game_list;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<GameListBean> getGame_list() {
            return game_list;
        }

        public void setGame_list(List<GameListBean> game_list) {
            this.game_list = game_list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // If these two writes are reordered, the matching reads in the Parcel constructor must
            // be reordered as well, or the string and the list get misread.
            dest.writeString(this.date);
            dest.writeList(this.game_list);
        }

        public GamePlayRecordsBean() {
        }

        public GamePlayRecordsBean(Parcel in) {
            this.date = in.readString();
            // As with the outer list, a new ArrayList is filled in place, so game_list is never
            // null after unparceling.
            this.game_list = new ArrayList<GameListBean>();
            in.readList(this.game_list, GameListBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<GamePlayRecordsBean> CREATOR = new Parcelable.Creator<GamePlayRecordsBean>() {
            @Override
            public GamePlayRecordsBean createFromParcel(Parcel source) {
                return new GamePlayRecordsBean(source);
            }

            @Override
            public GamePlayRecordsBean[] newArray(int size) {
                return new GamePlayRecordsBean[size];
            }
        };

        /**
         * A single game's usage inside a dated record. Its five fields go into the parcel as int,
         * String, String, double, double.
         */
        public static class GameListBean implements Parcelable {
            /**
             * game_id : 2706
             * game_name : 躲猫猫
             * all_game_time : 15.73
             * last_play_time : null
             */

            private int game_id;
            private String game_name;
            private String game_icon;
            private double all_game_time;
            /**
             * Held as a primitive double, so it defaults to 0.0 when unset rather than null.
             */
            private double last_play_time;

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

            public double getAll_game_time() {
                return all_game_time;
            }

            public void setAll_game_time(double all_game_time) {
                this.all_game_time = all_game_time;
            }

            /**
             * Returns the double boxed as an Object, so callers get a Double and must cast to do
             * arithmetic.
             */
            public Object getLast_play_time() {
                return last_play_time;
            }

            public void setLast_play_time(double last_play_time) {
                this.last_play_time = last_play_time;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is id, name, icon, total time, last time. The Parcel constructor
                // reads in exactly this sequence.
                dest.writeInt(this.game_id);
                dest.writeString(this.game_name);
                dest.writeString(this.game_icon);
                dest.writeDouble(this.all_game_time);
                dest.writeDouble(this.last_play_time);
            }

            public GameListBean() {
            }

            /**
             * Reads mirror writeToParcel one for one. Adding a field means adding it at the same
             * position in both methods.
             */
            public GameListBean(Parcel in) {
                this.game_id = in.readInt();
                this.game_name = in.readString();
                this.game_icon = in.readString();
                this.all_game_time = in.readDouble();
                this.last_play_time = in.readDouble();
            }

            /**
             * Used by readList through the class loader passed in by GamePlayRecordsBean.
             */
            public static final Parcelable.Creator<GameListBean> CREATOR = new Parcelable.Creator<GameListBean>() {
                @Override
                public GameListBean createFromParcel(Parcel source) {
                    return new GameListBean(source);
                }

                @Override
                public GameListBean[] newArray(int size) {
                    return new GameListBean[size];
                }
            };
        }
    }
}
