/*
 * Holds a member-package list response parsed from JSON. createBean turns a JSONObject back into
 * text and lets Gson fill three lists of package beans, matching JSON keys to field names exactly,
 * so renaming any field here stops it being filled. Game packages and their per-month order
 * options can also be written to an Android Parcel and rebuilt from one. Each writeToParcel and
 * its Parcel constructor must move the same types in the same order, because a Parcel holds values
 * by position and carries no field names. Time and handle packages share most fields with game
 * packages, but they keep several fields as plain Object and have no Parcel support, so Gson is
 * their only way in.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Root of the parsed response. Gson only sets fields whose keys are present and non-null in the
 * JSON, so any of the three lists can be null as well as empty, and callers of the getters must
 * check for both.
 */
public class MemberPackageListBean {
    /**
     * Filled from the game_pkg_list key. Among the three element types here, only GamePkgListBean
     * implements Parcelable.
     */
    private List<GamePkgListBean> game_pkg_list;
    private List<HandlePkgListBean> handle_pkg_list;
    private List<TimePkgListBean> time_pkg_list;

    /**
     * Serialises the JSONObject back to JSON text and parses it with a fresh Gson instance, so
     * unknown keys are ignored and known keys land in fields of the same name. A null jsonObject
     * throws NullPointerException at toString before Gson runs.
     */
    public static MemberPackageListBean createBean(JSONObject jsonObject){
        Gson gson=new Gson();
        MemberPackageListBean bean=gson.fromJson(jsonObject.toString(),MemberPackageListBean.class);
        // This fallback means the method never returns null; an empty bean has all three lists
        // null, so callers still have to null-check each list.
        if(bean==null){
            bean=new MemberPackageListBean();
        }
        return bean;
    }

    /**
     * Returns the list Gson built, not a copy, so a caller that changes it changes what every
     * holder of this bean sees. Null when the key was missing.
     */
    public List<GamePkgListBean> getGame_pkg_list() {
        return game_pkg_list;
    }

    public List<HandlePkgListBean> getHandle_pkg_list() {
        return handle_pkg_list;
    }

    public List<TimePkgListBean> getTime_pkg_list() {
        return time_pkg_list;
    }

    /**
     * Stores the given reference as is, with no copy and no null check; the same holds for the
     * other two setters.
     */
    public void setGame_pkg_list(List<GamePkgListBean> game_pkg_list) {
        this.game_pkg_list = game_pkg_list;
    }

    public void setHandle_pkg_list(List<HandlePkgListBean> handle_pkg_list) {
        this.handle_pkg_list = handle_pkg_list;
    }

    public void setTime_pkg_list(List<TimePkgListBean> time_pkg_list) {
        this.time_pkg_list = time_pkg_list;
    }

    /**
     * One game package entry. Gson fills it from JSON by field name, and it implements Parcelable
     * so a whole package, including its month options, can be written into a Parcel (for example
     * inside an Intent or Bundle) and rebuilt.
     */
    public static class GamePkgListBean implements Parcelable {

        private String name;
        private int id;
        private int type;
        private int price;
        private String remark;
        private int channel_id;
        private int frequency;
        private int demo_time;
        private String icon_mark;
        private int update_time;
        private int enable;
        /**
         * Gson fills this only from a key spelled discount_Price with a capital P, unlike
         * discount_price in PkgOrderMonthBean, because each class is matched against its own field
         * names.
         */
        private int discount_Price;
        private String charge_title;
        private String charge_description;
        private String pkg_desc;
        private int sort_no;
        private int insert_time;
        private String pkg_desc_img;
        private String pkg_bg_img;
        private String order_desc;
        private int is_trial;
        private String fee_code;
        private String more_package_game_desc;
        private String more_package_game_url;
        /**
         * Gson builds this from a JSON array of month objects. On the Parcel path it goes through
         * writeTypedList and createTypedArrayList, which record a null list as length -1, so null
         * stays null after a round trip.
         */
        private List<PkgOrderMonthBean> pkg_order_month;
        private int member_type;
        private String video_url;
        private String bg_img;

        /**
         * The accessors are named memberType, but Gson still reads the JSON key member_type
         * because Gson matches field names, not getter or setter names.
         */
        public int getMemberType() {
            return member_type;
        }

        public void setMemberType(int memberType) {
            this.member_type = memberType;
        }

        /**
         * An explicit no-arg constructor is needed because declaring the Parcel constructor
         * removes Java's implicit one. Callers and Gson can then still create an empty instance.
         */
        public GamePkgListBean() {
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getDemo_time() {
            return demo_time;
        }

        public void setDemo_time(int demo_time) {
            this.demo_time = demo_time;
        }

        public String getIcon_mark() {
            return icon_mark;
        }

        public void setIcon_mark(String icon_mark) {
            this.icon_mark = icon_mark;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getDiscount_Price() {
            return discount_Price;
        }

        public void setDiscount_Price(int discount_Price) {
            this.discount_Price = discount_Price;
        }

        public String getCharge_title() {
            return charge_title;
        }

        public void setCharge_title(String charge_title) {
            this.charge_title = charge_title;
        }

        public String getCharge_description() {
            return charge_description;
        }

        public void setCharge_description(String charge_description) {
            this.charge_description = charge_description;
        }

        public String getPkg_desc() {
            return pkg_desc;
        }

        public void setPkg_desc(String pkg_desc) {
            this.pkg_desc = pkg_desc;
        }

        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public int getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(int insert_time) {
            this.insert_time = insert_time;
        }

        public String getPkg_desc_img() {
            return pkg_desc_img;
        }

        public void setPkg_desc_img(String pkg_desc_img) {
            this.pkg_desc_img = pkg_desc_img;
        }

        public String getPkg_bg_img() {
            return pkg_bg_img;
        }

        public void setPkg_bg_img(String pkg_bg_img) {
            this.pkg_bg_img = pkg_bg_img;
        }

        public String getOrder_desc() {
            return order_desc;
        }

        public void setOrder_desc(String order_desc) {
            this.order_desc = order_desc;
        }

        public int getIs_trial() {
            return is_trial;
        }

        public void setIs_trial(int is_trial) {
            this.is_trial = is_trial;
        }

        public String getFee_code() {
            return fee_code;
        }

        public void setFee_code(String fee_code) {
            this.fee_code = fee_code;
        }

        public String getMore_package_game_desc() {
            return more_package_game_desc;
        }

        public void setMore_package_game_desc(String more_package_game_desc) {
            this.more_package_game_desc = more_package_game_desc;
        }

        public String getMore_package_game_url() {
            return more_package_game_url;
        }

        public void setMore_package_game_url(String more_package_game_url) {
            this.more_package_game_url = more_package_game_url;
        }

        public List<PkgOrderMonthBean> getPkg_order_month() {
            return pkg_order_month;
        }

        public void setPkg_order_month(List<PkgOrderMonthBean> pkg_order_month) {
            this.pkg_order_month = pkg_order_month;
        }

        /**
         * Builds a debug string of key=value pairs, with string fields in single quotes. A null
         * string prints as 'null' inside the quotes, so name='null' in a log can mean either a
         * missing name or the literal text. The month list prints through each
         * PkgOrderMonthBean.toString.
         */
        @Override
        public String toString() {
            return "GamePkgListBean{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", type=" + type +
                    ", price=" + price +
                    ", remark='" + remark + '\'' +
                    ", channel_id=" + channel_id +
                    ", frequency=" + frequency +
                    ", demo_time=" + demo_time +
                    ", icon_mark='" + icon_mark + '\'' +
                    ", update_time=" + update_time +
                    ", enable=" + enable +
                    ", discount_Price=" + discount_Price +
                    ", charge_title='" + charge_title + '\'' +
                    ", charge_description='" + charge_description + '\'' +
                    ", pkg_desc='" + pkg_desc + '\'' +
                    ", sort_no=" + sort_no +
                    ", insert_time=" + insert_time +
                    ", pkg_desc_img='" + pkg_desc_img + '\'' +
                    ", pkg_bg_img='" + pkg_bg_img + '\'' +
                    ", order_desc='" + order_desc + '\'' +
                    ", is_trial=" + is_trial +
                    ", fee_code='" + fee_code + '\'' +
                    ", more_package_game_desc='" + more_package_game_desc + '\'' +
                    ", more_package_game_url='" + more_package_game_url + '\'' +
                    ", pkg_order_month=" + pkg_order_month +
                    ", memberType=" + member_type +
                    '}';
        }

        /**
         * Returning 0 says that nothing in this object, such as a file descriptor, needs special
         * Parcel handling.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 28 values: the 24 scalar and string fields, then the month list, then
         * member_type, bg_img and video_url. The Parcel constructor must read exactly these types
         * in this sequence. Adding, removing or reordering one write without the matching read
         * shifts every later value into the wrong field. The flags argument is not consulted.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.id);
            dest.writeInt(this.type);
            dest.writeInt(this.price);
            dest.writeString(this.remark);
            dest.writeInt(this.channel_id);
            dest.writeInt(this.frequency);
            dest.writeInt(this.demo_time);
            dest.writeString(this.icon_mark);
            dest.writeInt(this.update_time);
            dest.writeInt(this.enable);
            dest.writeInt(this.discount_Price);
            dest.writeString(this.charge_title);
            dest.writeString(this.charge_description);
            dest.writeString(this.pkg_desc);
            dest.writeInt(this.sort_no);
            dest.writeInt(this.insert_time);
            dest.writeString(this.pkg_desc_img);
            dest.writeString(this.pkg_bg_img);
            dest.writeString(this.order_desc);
            dest.writeInt(this.is_trial);
            dest.writeString(this.fee_code);
            dest.writeString(this.more_package_game_desc);
            dest.writeString(this.more_package_game_url);
            // writeTypedList writes the size, or -1 for null, and then each element through its
            // own writeToParcel. This nests the PkgOrderMonthBean layout inside this one, so a
            // change there also moves where member_type and the later fields sit.
            dest.writeTypedList(this.pkg_order_month);
            dest.writeInt(this.member_type);
            // bg_img is written before video_url, the reverse of their declaration order. The
            // constructor reads them back in this written order, not in declaration order.
            dest.writeString(this.bg_img);
            dest.writeString(this.video_url);
        }

        /**
         * Rebuilds a package from a Parcel that writeToParcel produced. Reads are positional, so
         * data laid out any other way ends up in the wrong fields rather than being matched by
         * name.
         */
        public GamePkgListBean(Parcel in) {
            this.name = in.readString();
            this.id = in.readInt();
            this.type = in.readInt();
            this.price = in.readInt();
            this.remark = in.readString();
            this.channel_id = in.readInt();
            this.frequency = in.readInt();
            this.demo_time = in.readInt();
            this.icon_mark = in.readString();
            this.update_time = in.readInt();
            this.enable = in.readInt();
            this.discount_Price = in.readInt();
            this.charge_title = in.readString();
            this.charge_description = in.readString();
            this.pkg_desc = in.readString();
            this.sort_no = in.readInt();
            this.insert_time = in.readInt();
            this.pkg_desc_img = in.readString();
            this.pkg_bg_img = in.readString();
            this.order_desc = in.readString();
            this.is_trial = in.readInt();
            this.fee_code = in.readString();
            this.more_package_game_desc = in.readString();
            this.more_package_game_url = in.readString();
            // Gives null if -1 was written. Otherwise it returns a new ArrayList, with each
            // element built through PkgOrderMonthBean.CREATOR and therefore through its Parcel
            // constructor.
            this.pkg_order_month = in.createTypedArrayList(PkgOrderMonthBean.CREATOR);
            // Read after the list, matching the write order.
            this.member_type=in.readInt();
            this.bg_img = in.readString();
            this.video_url = in.readString();
        }

        /**
         * Android finds this public static field by the name CREATOR when it unparcels the class,
         * for example through Parcel.readParcelable or createTypedArrayList. Renaming or removing
         * it breaks those reads.
         */
        public static final Creator<GamePkgListBean> CREATOR = new Creator<GamePkgListBean>() {
            @Override
            public GamePkgListBean createFromParcel(Parcel source) {
                return new GamePkgListBean(source);
            }

            @Override
            public GamePkgListBean[] newArray(int size) {
                return new GamePkgListBean[size];
            }
        };

        /**
         * One purchasable duration option of a game package, with price, discount, activity
         * fields, pay type and a current_time value. Gson fills one from each element of the
         * parent's pkg_order_month array. It is Parcelable so it can travel inside its parent's
         * Parcel.
         */
        public static class PkgOrderMonthBean  implements Parcelable {

            private int month;
            private int price;
            private String charge_title;
            private String charge_description;
            private int is_continuous_order;
            private int discount_price;
            private int is_activity;
            private int activity_id;
            /**
             * The activity times and current_time are long here, while the time fields of
             * GamePkgListBean are int. The Parcel code uses writeLong and readLong for these
             * three, so any type change has to be made in the field and in both Parcel methods
             * together.
             */
            private long activity_start_time;
            private long activity_end_time;
            private String activity_url;
            private String order_desc;
            /**
             * TimeActivityBean does not implement Parcelable, so writeToParcel encodes this list
             * by hand instead of using writeTypedList.
             */
            private List<TimeActivityBean> time_activity;
            private int pay_type;
            private long current_time;

            public void setPay_type(int pay_type) {
                this.pay_type = pay_type;
            }

            public void setCurrent_time(long current_time) {
                this.current_time = current_time;
            }

            public long getCurrent_time() {
                return current_time;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getOrder_desc() {
                return order_desc;
            }

            public void setOrder_desc(String order_desc) {
                this.order_desc = order_desc;
            }

            public int getIs_activity() {
                return is_activity;
            }

            public void setIs_activity(int is_activity) {
                this.is_activity = is_activity;
            }

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public long getActivity_start_time() {
                return activity_start_time;
            }

            public void setActivity_start_time(long activity_start_time) {
                this.activity_start_time = activity_start_time;
            }

            public long getActivity_end_time() {
                return activity_end_time;
            }

            public void setActivity_end_time(long activity_end_time) {
                this.activity_end_time = activity_end_time;
            }

            public String getActivity_url() {
                return activity_url;
            }

            public void setActivity_url(String activity_url) {
                this.activity_url = activity_url;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getCharge_title() {
                return charge_title;
            }

            public void setCharge_title(String charge_title) {
                this.charge_title = charge_title;
            }

            public String getCharge_description() {
                return charge_description;
            }

            public void setCharge_description(String charge_description) {
                this.charge_description = charge_description;
            }

            public int getIs_continuous_order() {
                return is_continuous_order;
            }

            public void setIs_continuous_order(int is_continuous_order) {
                this.is_continuous_order = is_continuous_order;
            }

            public int getDiscount_price() {
                return discount_price;
            }

            public void setDiscount_price(int discount_price) {
                this.discount_price = discount_price;
            }

            public List<TimeActivityBean> getTime_activity() {
                return time_activity;
            }

            public void setTime_activity(List<TimeActivityBean> time_activity) {
                this.time_activity = time_activity;
            }

            /**
             * Activity reference holding only an id and a name. It is a distinct type from the
             * identically shaped TimeActivityBean classes in TimePkgListBean and
             * HandlePkgListBean, so instances cannot be put into those lists without copying.
             */
            public static class TimeActivityBean {

                private int activity_id;
                private String activity_name;

                public int getActivity_id() {
                    return activity_id;
                }

                public void setActivity_id(int activity_id) {
                    this.activity_id = activity_id;
                }

                public String getActivity_name() {
                    return activity_name;
                }

                public void setActivity_name(String activity_name) {
                    this.activity_name = activity_name;
                }
            }

            /**
             * Prints only month, price, the charge title and description, the continuous-order
             * flag and the discount price. For month 3 and price 30 the output starts
             * PkgOrderMonthBean{month=3, price=30, and ends with discount_price.
             */
            @Override
            public String toString() {
                return "PkgOrderMonthBean{" +
                        "month=" + month +
                        ", price=" + price +
                        ", charge_title='" + charge_title + '\'' +
                        ", charge_description='" + charge_description + '\'' +
                        ", is_continuous_order=" + is_continuous_order +
                        ", discount_price=" + discount_price +
                        '}';
            }

            /**
             * 0: no field here needs special Parcel handling.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Values in a fixed order: month, price, two strings, three ints, two longs, a
             * string, a long, then the activity id, order description, pay type and activity
             * list. The Parcel constructor reads the same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.month);
                dest.writeInt(this.price);
                dest.writeString(this.charge_title);
                dest.writeString(this.charge_description);
                dest.writeInt(this.is_continuous_order);
                dest.writeInt(this.discount_price);
                dest.writeInt(this.is_activity);
                dest.writeLong(this.activity_start_time);
                dest.writeLong(this.activity_end_time);
                dest.writeString(this.activity_url);
                dest.writeLong(this.current_time);
                dest.writeInt(this.activity_id);
                dest.writeString(this.order_desc);
                dest.writeInt(this.pay_type);
                // A count of -1 marks a null list so the reader can restore null. An empty list
                // writes 0 and reads back as an empty list, so the two cases stay distinct.
                if (this.time_activity == null) {
                    dest.writeInt(-1);
                } else {
                    dest.writeInt(this.time_activity.size());
                    // Each element adds an int and then a string; with two activities the tail is
                    // 2, id1, name1, id2, name2. The private fields of TimeActivityBean can be
                    // read directly here because Java grants access to private members among
                    // classes nested in the same top-level class.
                    for (TimeActivityBean item : this.time_activity) {
                        dest.writeInt(item.activity_id);
                        dest.writeString(item.activity_name);
                    }
                }
            }

            /**
             * An explicit no-arg constructor is needed because the Parcel constructor would
             * otherwise remove the implicit one, leaving Gson and other code without it.
             */
            public PkgOrderMonthBean() {
            }

            /**
             * This data sits inside the parent package's Parcel stream. A misread here shifts
             * every value the parent reads afterwards, including its member_type, bg_img and
             * video_url, so any layout change must match writeToParcel exactly.
             */
            public PkgOrderMonthBean(Parcel in) {
                this.month = in.readInt();
                this.price = in.readInt();
                this.charge_title = in.readString();
                this.charge_description = in.readString();
                this.is_continuous_order = in.readInt();
                this.discount_price = in.readInt();
                this.is_activity = in.readInt();
                this.activity_start_time = in.readLong();
                this.activity_end_time = in.readLong();
                this.activity_url = in.readString();
                // Matches the writeLong of current_time.
                this.current_time = in.readLong();
                this.activity_id = in.readInt();
                this.order_desc = in.readString();
                this.pay_type = in.readInt();
                // Any negative count leaves time_activity null, matching the -1 written for a null
                // list. Zero builds an empty list, and a positive count reads that many id and
                // name pairs.
                int count = in.readInt();
                if (count >= 0) {
                    // The list is sized from the count, so it does not have to grow while the
                    // items are added.
                    this.time_activity = new ArrayList<TimeActivityBean>(count);
                    for (int i = 0; i < count; i++) {
                        // TimeActivityBean has only its implicit no-arg constructor, so each item
                        // is created empty and its private fields are set directly, in the
                        // int-then-string order they were written.
                        TimeActivityBean item = new TimeActivityBean();
                        item.activity_id = in.readInt();
                        item.activity_name = in.readString();
                        this.time_activity.add(item);
                    }
                }
            }

            /**
             * GamePkgListBean's Parcel constructor passes this to createTypedArrayList to rebuild
             * each month option.
             */
            public static final Creator<PkgOrderMonthBean> CREATOR = new Creator<PkgOrderMonthBean>() {
                @Override
                public PkgOrderMonthBean createFromParcel(Parcel source) {
                    return new PkgOrderMonthBean(source);
                }

                @Override
                public PkgOrderMonthBean[] newArray(int size) {
                    return new PkgOrderMonthBean[size];
                }
            };
        }
    }

    /**
     * Time package entry filled only by Gson, with no Parcel support. Fields typed Object accept
     * any JSON value, and Gson's default handling turns a string into String, a number into
     * Double, an object into a Map and an array into a List. Callers therefore have to check the
     * runtime type before casting.
     */
    public static class TimePkgListBean {

        private String name;
        private int id;
        private int type;
        private int price;
        private Object remark;
        private int channel_id;
        private int frequency;
        private int demo_time;
        private Object icon_mark;
        private int update_time;
        private int enable;
        private int discount_Price;
        private String charge_title;
        private String charge_description;
        private Object pkg_desc;
        private int sort_no;
        private int insert_time;
        private Object pkg_desc_img;
        private Object pkg_bg_img;
        private Object order_desc;
        private int is_trial;
        private String fee_code;
        private Object more_package_game_desc;
        private Object more_package_game_url;
        private int activity_id;
        private String activity_url;
        private List<TimeActivityBean> time_activity;
        /**
         * Unlike the typed list in GamePkgListBean, this stays untyped, so a JSON array here
         * arrives as a List of Maps rather than as PkgOrderMonthBean objects.
         */
        private Object pkg_order_month;
        private int game_time;
        private String bg_img;
        private String video_url;
        private int pay_type;

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        /**
         * Returns whatever Gson stored: null when the key is absent or JSON null, otherwise one of
         * Gson's generic types. The same applies to every Object getter in this class.
         */
        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getDemo_time() {
            return demo_time;
        }

        public void setDemo_time(int demo_time) {
            this.demo_time = demo_time;
        }

        public Object getIcon_mark() {
            return icon_mark;
        }

        public void setIcon_mark(Object icon_mark) {
            this.icon_mark = icon_mark;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getDiscount_Price() {
            return discount_Price;
        }

        public void setDiscount_Price(int discount_Price) {
            this.discount_Price = discount_Price;
        }

        public String getCharge_title() {
            return charge_title;
        }

        public void setCharge_title(String charge_title) {
            this.charge_title = charge_title;
        }

        public String getCharge_description() {
            return charge_description;
        }

        public void setCharge_description(String charge_description) {
            this.charge_description = charge_description;
        }

        public Object getPkg_desc() {
            return pkg_desc;
        }

        public void setPkg_desc(Object pkg_desc) {
            this.pkg_desc = pkg_desc;
        }

        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public int getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(int insert_time) {
            this.insert_time = insert_time;
        }

        public Object getPkg_desc_img() {
            return pkg_desc_img;
        }

        public void setPkg_desc_img(Object pkg_desc_img) {
            this.pkg_desc_img = pkg_desc_img;
        }

        public Object getPkg_bg_img() {
            return pkg_bg_img;
        }

        public void setPkg_bg_img(Object pkg_bg_img) {
            this.pkg_bg_img = pkg_bg_img;
        }

        public Object getOrder_desc() {
            return order_desc;
        }

        public void setOrder_desc(Object order_desc) {
            this.order_desc = order_desc;
        }

        public int getIs_trial() {
            return is_trial;
        }

        public void setIs_trial(int is_trial) {
            this.is_trial = is_trial;
        }

        public String getFee_code() {
            return fee_code;
        }

        public void setFee_code(String fee_code) {
            this.fee_code = fee_code;
        }

        public Object getMore_package_game_desc() {
            return more_package_game_desc;
        }

        public void setMore_package_game_desc(Object more_package_game_desc) {
            this.more_package_game_desc = more_package_game_desc;
        }

        public Object getMore_package_game_url() {
            return more_package_game_url;
        }

        public void setMore_package_game_url(Object more_package_game_url) {
            this.more_package_game_url = more_package_game_url;
        }


        public String getActivity_url() {
            return activity_url;
        }

        public void setActivity_url(String activity_url) {
            this.activity_url = activity_url;
        }


        public List<TimeActivityBean> getTime_activity() {
            return time_activity;
        }

        public void setTime_activity(List<TimeActivityBean> time_activity) {
            this.time_activity = time_activity;
        }

        /**
         * Needs an instanceof check before use. A JSON array gives a List whose elements are Maps
         * keyed by the JSON property names.
         */
        public Object getPkg_order_month() {
            return pkg_order_month;
        }

        public void setPkg_order_month(Object pkg_order_month) {
            this.pkg_order_month = pkg_order_month;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public int getGame_time() {
            return game_time;
        }

        public void setGame_time(int game_time) {
            this.game_time = game_time;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        /**
         * Gson builds one for each element of this package's time_activity array, setting the
         * private fields through reflection rather than through the setters.
         */
        public static class TimeActivityBean {

            private int activity_id;
            private String activity_name;

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public void setActivity_name(String activity_name) {
                this.activity_name = activity_name;
            }
        }

        /**
         * Object fields print through their own toString without quotes. A JSON number 5 stored by
         * Gson as Double therefore appears as remark=5.0, and a JSON object appears in Map form
         * with braces.
         */
        @Override
        public String toString() {
            return "TimePkgListBean{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", type=" + type +
                    ", price=" + price +
                    ", remark=" + remark +
                    ", channel_id=" + channel_id +
                    ", frequency=" + frequency +
                    ", demo_time=" + demo_time +
                    ", icon_mark=" + icon_mark +
                    ", update_time=" + update_time +
                    ", enable=" + enable +
                    ", pkg_order_month=" + pkg_order_month +
                    ", discount_Price=" + discount_Price +
                    ", charge_title='" + charge_title + '\'' +
                    ", charge_description='" + charge_description + '\'' +
                    ", pkg_desc=" + pkg_desc +
                    ", sort_no=" + sort_no +
                    ", insert_time=" + insert_time +
                    ", pkg_desc_img=" + pkg_desc_img +
                    ", pkg_bg_img=" + pkg_bg_img +
                    ", order_desc=" + order_desc +
                    ", is_trial=" + is_trial +
                    ", fee_code='" + fee_code + '\'' +
                    ", more_package_game_desc=" + more_package_game_desc +
                    ", more_package_game_url=" + more_package_game_url +
                    '}';
        }
    }

    /**
     * Handle package entry with the same field names and types as TimePkgListBean, and likewise
     * filled only by Gson with no Parcel support. The two are separate types, so shared handling
     * code must accept both or copy between them.
     */
    public static class HandlePkgListBean {

        private String name;
        private int id;
        private int type;
        private int price;
        /**
         * Object here, while GamePkgListBean declares remark as String. Whatever JSON value
         * arrives is kept in Gson's generic form: a String, Double, Boolean, List or Map.
         */
        private Object remark;
        private int channel_id;
        private int frequency;
        private int demo_time;
        private Object icon_mark;
        private int update_time;
        private int enable;
        private int discount_Price;
        private String charge_title;
        private String charge_description;
        private Object pkg_desc;
        private int sort_no;
        private int insert_time;
        private Object pkg_desc_img;
        private Object pkg_bg_img;
        private Object order_desc;
        private int is_trial;
        private String fee_code;
        private Object more_package_game_desc;
        private Object more_package_game_url;
        private int activity_id;
        private String activity_url;
        private int game_time;
        private String bg_img;
        private String video_url;

        /**
         * Elements are HandlePkgListBean.TimeActivityBean, not the TimePkgListBean class of the
         * same simple name, so lists of the two cannot be assigned to each other.
         */
        private List<TimeActivityBean> time_activity;

        /**
         * Untyped as in TimePkgListBean, so a JSON array here becomes a List of Maps that callers
         * must unpack themselves.
         */
        private Object pkg_order_month;
        private int pay_type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public int getDemo_time() {
            return demo_time;
        }

        public void setDemo_time(int demo_time) {
            this.demo_time = demo_time;
        }

        public Object getIcon_mark() {
            return icon_mark;
        }

        public void setIcon_mark(Object icon_mark) {
            this.icon_mark = icon_mark;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public int getDiscount_Price() {
            return discount_Price;
        }

        public void setDiscount_Price(int discount_Price) {
            this.discount_Price = discount_Price;
        }

        public String getCharge_title() {
            return charge_title;
        }

        public void setCharge_title(String charge_title) {
            this.charge_title = charge_title;
        }

        public String getCharge_description() {
            return charge_description;
        }

        public void setCharge_description(String charge_description) {
            this.charge_description = charge_description;
        }

        public Object getPkg_desc() {
            return pkg_desc;
        }

        public void setPkg_desc(Object pkg_desc) {
            this.pkg_desc = pkg_desc;
        }

        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public int getInsert_time() {
            return insert_time;
        }

        public void setInsert_time(int insert_time) {
            this.insert_time = insert_time;
        }

        public Object getPkg_desc_img() {
            return pkg_desc_img;
        }

        public void setPkg_desc_img(Object pkg_desc_img) {
            this.pkg_desc_img = pkg_desc_img;
        }

        public Object getPkg_bg_img() {
            return pkg_bg_img;
        }

        public void setPkg_bg_img(Object pkg_bg_img) {
            this.pkg_bg_img = pkg_bg_img;
        }

        public Object getOrder_desc() {
            return order_desc;
        }

        public void setOrder_desc(Object order_desc) {
            this.order_desc = order_desc;
        }

        public int getIs_trial() {
            return is_trial;
        }

        public void setIs_trial(int is_trial) {
            this.is_trial = is_trial;
        }

        public String getFee_code() {
            return fee_code;
        }

        public void setFee_code(String fee_code) {
            this.fee_code = fee_code;
        }

        public Object getMore_package_game_desc() {
            return more_package_game_desc;
        }

        public void setMore_package_game_desc(Object more_package_game_desc) {
            this.more_package_game_desc = more_package_game_desc;
        }

        public Object getMore_package_game_url() {
            return more_package_game_url;
        }

        public void setMore_package_game_url(Object more_package_game_url) {
            this.more_package_game_url = more_package_game_url;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public String getActivity_url() {
            return activity_url;
        }

        public void setActivity_url(String activity_url) {
            this.activity_url = activity_url;
        }

        public int getGame_time() {
            return game_time;
        }

        public void setGame_time(int game_time) {
            this.game_time = game_time;
        }

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public List<TimeActivityBean> getTime_activity() {
            return time_activity;
        }

        public void setTime_activity(List<TimeActivityBean> time_activity) {
            this.time_activity = time_activity;
        }

        /**
         * Returns Gson's generic value for pkg_order_month, or null if the key was absent; check
         * its type before casting.
         */
        public Object getPkg_order_month() {
            return pkg_order_month;
        }

        public void setPkg_order_month(Object pkg_order_month) {
            this.pkg_order_month = pkg_order_month;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        /**
         * Same field list and order as TimePkgListBean.toString, so log lines from the two classes
         * differ only in the class-name prefix.
         */
        @Override
        public String toString() {
            return "HandlePkgListBean{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    ", type=" + type +
                    ", price=" + price +
                    ", remark=" + remark +
                    ", channel_id=" + channel_id +
                    ", frequency=" + frequency +
                    ", demo_time=" + demo_time +
                    ", icon_mark=" + icon_mark +
                    ", update_time=" + update_time +
                    ", enable=" + enable +
                    ", pkg_order_month=" + pkg_order_month +
                    ", discount_Price=" + discount_Price +
                    ", charge_title='" + charge_title + '\'' +
                    ", charge_description='" + charge_description + '\'' +
                    ", pkg_desc=" + pkg_desc +
                    ", sort_no=" + sort_no +
                    ", insert_time=" + insert_time +
                    ", pkg_desc_img=" + pkg_desc_img +
                    ", pkg_bg_img=" + pkg_bg_img +
                    ", order_desc=" + order_desc +
                    ", is_trial=" + is_trial +
                    ", fee_code='" + fee_code + '\'' +
                    ", more_package_game_desc=" + more_package_game_desc +
                    ", more_package_game_url=" + more_package_game_url +
                    '}';
        }

        /**
         * Gson creates one for each element of this package's time_activity array and sets the two
         * private fields through reflection, not through the setters. An element missing either
         * key leaves 0 or null in the matching field.
         */
        public static class TimeActivityBean {
            private int activity_id;
            private String activity_name;

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public String getActivity_name() {
                return activity_name;
            }

            public void setActivity_name(String activity_name) {
                this.activity_name = activity_name;
            }
        }
    }
}
