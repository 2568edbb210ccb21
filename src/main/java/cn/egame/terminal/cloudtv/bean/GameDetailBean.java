/*
 * Holds the full detail record of one cloud TV game as flat fields, plus three nested holder
 * classes for the limited-free window, the special-time pack and the trial list. Most members are
 * plain getters and setters with no checks, so values arrive unvalidated and the integer flags
 * keep whatever numbers they were given. Only a fixed subset of fields crosses a Parcel:
 * writeToParcel and the Parcel constructor handle the same fourteen fields in the same order, and
 * CREATOR hands the Parcel to that constructor. Every other field reads back as null, 0 or 0.0 on
 * the receiving side.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implements Parcelable so an instance can be placed in a Bundle or Intent extra. See
 * writeToParcel for which fields survive that trip.
 */
public class GameDetailBean implements Parcelable {

    /**
     * Written to and read from a Parcel as the first int, ahead of tv_cloud_game_appid.
     */
    private int game_id;//游戏id
    /**
     * Written to and read from a Parcel as the second int. Its accessors are named cloud_game_id,
     * not after this field.
     */
    private int tv_cloud_game_appid;//云游戏id
    private int cloud_type;//云游戏类型
    private String cp_name;//ng-游戏公司名称
    private int pkg_id;//ng-游戏包Id
    private String game_name;//游戏名字
    private String fee_name;//fee_name
    private String logo;//游戏logo
    private String game_download_url;//游戏下载地址
    private String game_introduction;//游戏介绍
    private String tcl_app_id;//tcl_app_id
    private int pay_code;//paycodenumber
    /**
     * Like the other Object-typed fields (qq_group_desc, down_pay_desc, qq_group_link,
     * more_labels, game_more_gift_url, game_more_url, startover_class, game_file_md5, device_ids),
     * this stores whatever object is assigned with no conversion. Readers must check its runtime
     * type before casting.
     */
    private Object customer_service_info;//客服信息
    private int price;//资费
    private int cp_id;//ng-游戏公司Id
    /**
     * The is_* flags are ints, not booleans. The field comments give 1 and 0 as the meanings, but
     * nothing in this class rejects other numbers, so test with == 1 rather than treating any
     * non-zero value as true.
     */
    private int is_sense;//1-重力感应，0-非重力感应
    private String game_icon;//游戏icon
    private String version;//ng-游戏版本号
    private Object qq_group_desc;//qq群名
    private Object down_pay_desc;//pay资费说明
    private String service_code;//service_code
    private Object qq_group_link;//qq群加入方式
    private List<String> game_view_images;//游戏截图
    private int is_sense_gun;//1-支持遥感，0-不支持遥感
    private int is_free_install;//1-支持免费安装,0-不支持
    private String game_recommend;//游戏推荐语
    private int version_code;//ng-游戏版本号
    /**
     * The setter stores any int. Values outside the commented 1 to 3 range are kept as given.
     */
    private int network_type;//网络要求，1-标清，2-高清，3-超高清
    private List<GameTagBean> game_labels;
    private String deployee_time;// deployee_time
    private GameExperienceInfo game_experience;//体验名单
    private String cp_code;//cp_code
    private int is_automatic_play;//是否支持自动游戏
    private String game_lable;//game_lable
    private int is_discount;//1-vip优惠商品, 0-非vip优惠商品
    private int is_mouse;//是否支持鼠标，1-支持，0-不支持
    private int game_download_count;//游戏下载量
    private int is_camera;//是否支持摄像头
    private Object more_labels;//更多标签
    private Object game_more_gift_url;//游戏更多礼包
    private Object game_more_url;//game_more_url
    private int is_support_device;//1-支持游戏手柄 0-不支持游戏手柄
    private String game_like_url;//猜你喜欢
    private int original_price;//原价
    private int is_keyboard;//是否支持键盘 1支持0不支持
    private Object startover_class;//自启类名
    private String game_class;//game_class
    private String game_code;//game_code
    private Object game_file_md5;//game_file_md5
    /**
     * Null until set, like game_experience and game_special_adv. The getters return the reference
     * itself, so changes made through a returned object show up in this bean.
     */
    private LimitFreeInfo limit_free;//限免
    private GameSpecialAdvInfo game_special_adv;//特时包
    private String package_name;//包名
    private int is_in_free_install_pool;//是否在资源包免安装池内 1是0否
    private int is_charged;//是否收费
    /**
     * Only the value 2 makes isAndroidGame return true. 1, 0 or any other number gives false.
     */
    private int game_device_type;//游戏设备类型1-pc端游戏，2-安卓游戏
    private int is_mobile_control;//是否支持移动手机作为手柄控制
    private int is_remote_control;//是否支持电视遥控器控制
    private String type_name;//游戏类别
    private Object device_ids;//device_ids
    private int is_inpackage;//是否included in  pakcage
    private int is_game_adaptation;//是否支持游戏适配 1：支持  0：不支持
    private int is_handle;//是否支持手柄，1-支持，0-不支持
    private int is_sns_game;//is_sns_game
    private String handle_image_url;//手柄mapping图
    private float game_score;//游戏评分
    private long game_size;//游戏大小
    private List<GameVideoBean> game_video;//游戏视频
    private int is_param_passthrough; //是否启用传参 1传参，0否

    /**
     * Crosses a Parcel together with is_param_passthrough as the last two ints, after game_name.
     */
    private int member_level; //会员等级,折扣

    /**
     * 云游戏id
     *
     * @return
     */
    public int getCloud_game_id() {
        // Reads tv_cloud_game_appid. Because this accessor pair is named cloud_game_id rather than
        // after the field, searching for the field name will not find its callers.
        return tv_cloud_game_appid;
    }

    /**
     * Writes the same tv_cloud_game_appid field that getCloud_game_id reads.
     */
    public void setCloud_game_id(int tv_cloud_game_appid) {
        this.tv_cloud_game_appid = tv_cloud_game_appid;
    }

    /**
     * 云游戏类型
     *
     * @return
     */
    public int getCloud_type() {
        return cloud_type;
    }

    public void setCloud_type(int cloud_type) {
        this.cloud_type = cloud_type;
    }

    /**
     * 免费名单
     */
    public static class LimitFreeInfo {
        /**
         * beginTime and endTime are longs with no unit or ordering check in this class. A new
         * instance holds 0 for both.
         */
        private long beginTime;
        private long endTime;
        /**
         * Starts as an empty string, so getText returns "" rather than null until setText is
         * called. setText(null) still stores null.
         */
        private String text = "";

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    //特时包
    public static class GameSpecialAdvInfo {
        /**
         * Both the name and special_time_adv_id stay null and 0 until their setters run. Nothing
         * in this class fills them.
         */
        private String adv_name;
        private int special_time_adv_id;

        public String getAdv_name() {
            return adv_name;
        }

        public void setAdv_name(String adv_name) {
            this.adv_name = adv_name;
        }

        public int getSpecial_time_adv_id() {
            return special_time_adv_id;
        }

        public void setSpecial_time_adv_id(int special_time_adv_id) {
            this.special_time_adv_id = special_time_adv_id;
        }
    }

    /**
     * 试玩名单
     */

    public static class GameExperienceInfo {
        private long begin_time;//开始时间
        private long end_time;//结束时间
        private int experience_time;//体验时间
        private String url;//体验名单游戏地址

        public long getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(long begin_time) {
            this.begin_time = begin_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getExperience_time() {
            return experience_time;
        }

        public void setExperience_time(int experience_time) {
            this.experience_time = experience_time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public String getCp_code() {
        return cp_code;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public int getCp_id() {
        return cp_id;
    }

    public void setCp_id(int cp_id) {
        this.cp_id = cp_id;
    }

    public String getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public Object getCustomer_service_info() {
        return customer_service_info;
    }

    public void setCustomer_service_info(Object customer_service_info) {
        this.customer_service_info = customer_service_info;
    }

    public String getDeployee_time() {
        return deployee_time;
    }

    public void setDeployee_time(String deployee_time) {
        this.deployee_time = deployee_time;
    }

    public Object getDevice_ids() {
        return device_ids;
    }

    public void setDevice_ids(Object device_ids) {
        this.device_ids = device_ids;
    }

    public Object getDown_pay_desc() {
        return down_pay_desc;
    }

    public void setDown_pay_desc(Object down_pay_desc) {
        this.down_pay_desc = down_pay_desc;
    }

    public String getFee_name() {
        return fee_name;
    }

    public void setFee_name(String fee_name) {
        this.fee_name = fee_name;
    }

    public String getGame_class() {
        return game_class;
    }

    public void setGame_class(String game_class) {
        this.game_class = game_class;
    }

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public int getGame_device_type() {
        return game_device_type;
    }

    public void setGame_device_type(int game_device_type) {
        this.game_device_type = game_device_type;
    }

    public int getGame_download_count() {
        return game_download_count;
    }

    public void setGame_download_count(int game_download_count) {
        this.game_download_count = game_download_count;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public void setGame_download_url(String game_download_url) {
        this.game_download_url = game_download_url;
    }

    /**
     * Returns null when no trial-list info was set, so callers must check it before reading
     * begin_time, end_time or url.
     */
    public GameExperienceInfo getGame_experience() {
        return game_experience;
    }

    public void setGame_experience(GameExperienceInfo game_experience) {
        this.game_experience = game_experience;
    }

    public Object getGame_file_md5() {
        return game_file_md5;
    }

    public void setGame_file_md5(Object game_file_md5) {
        this.game_file_md5 = game_file_md5;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_introduction() {
        return game_introduction;
    }

    public void setGame_introduction(String game_introduction) {
        this.game_introduction = game_introduction;
    }

    /**
     * Returns the stored list itself, which may be null. Adding to or removing from it changes
     * this bean's labels, and the same holds for game_video and game_view_images.
     */
    public List<GameTagBean> getGame_labels() {
        return game_labels;
    }

    public void setGame_labels(List<GameTagBean> game_labels) {
        this.game_labels = game_labels;
    }

    public String getGame_lable() {
        return game_lable;
    }

    public void setGame_lable(String game_lable) {
        this.game_lable = game_lable;
    }

    public String getGame_like_url() {
        return game_like_url;
    }

    public void setGame_like_url(String game_like_url) {
        this.game_like_url = game_like_url;
    }

    public Object getGame_more_gift_url() {
        return game_more_gift_url;
    }

    public void setGame_more_gift_url(Object game_more_gift_url) {
        this.game_more_gift_url = game_more_gift_url;
    }

    public Object getGame_more_url() {
        return game_more_url;
    }

    public void setGame_more_url(Object game_more_url) {
        this.game_more_url = game_more_url;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_recommend() {
        return game_recommend;
    }

    public void setGame_recommend(String game_recommend) {
        this.game_recommend = game_recommend;
    }

    public float getGame_score() {
        return game_score;
    }

    public void setGame_score(int game_score) {
        this.game_score = game_score;
    }

    public long getGame_size() {
        return game_size;
    }

    public void setGame_size(int game_size) {
        this.game_size = game_size;
    }

    public GameSpecialAdvInfo getGame_special_adv() {
        return game_special_adv;
    }

    public void setGame_special_adv(GameSpecialAdvInfo game_special_adv) {
        this.game_special_adv = game_special_adv;
    }

    public List<GameVideoBean> getGame_video() {
        return game_video;
    }

    public void setGame_video(List<GameVideoBean> game_video) {
        this.game_video = game_video;
    }

    public List<String> getGame_view_images() {
        return game_view_images;
    }

    public void setGame_view_images(List<String> game_view_images) {
        this.game_view_images = game_view_images;
    }

    public String getHandle_image_url() {
        return handle_image_url;
    }

    public void setHandle_image_url(String handle_image_url) {
        this.handle_image_url = handle_image_url;
    }

    public int getIs_automatic_play() {
        return is_automatic_play;
    }

    public void setIs_automatic_play(int is_automatic_play) {
        this.is_automatic_play = is_automatic_play;
    }

    public int getIs_camera() {
        return is_camera;
    }

    public void setIs_camera(int is_camera) {
        this.is_camera = is_camera;
    }

    public int getIs_charged() {
        return is_charged;
    }

    public void setIs_charged(int is_charged) {
        this.is_charged = is_charged;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public int getIs_free_install() {
        return is_free_install;
    }

    public int getIs_game_adaptation() {
        return is_game_adaptation;
    }

    public void setIs_game_adaptation(int is_game_adaptation) {
        this.is_game_adaptation = is_game_adaptation;
    }

    public int getIs_handle() {
        return is_handle;
    }

    public void setIs_handle(int is_handle) {
        this.is_handle = is_handle;
    }

    public int getIs_in_free_install_pool() {
        return is_in_free_install_pool;
    }

    public void setIs_in_free_install_pool(int is_in_free_install_pool) {
        this.is_in_free_install_pool = is_in_free_install_pool;
    }

    public int getIs_inpackage() {
        return is_inpackage;
    }

    public void setIs_inpackage(int is_inpackage) {
        this.is_inpackage = is_inpackage;
    }

    public int getIs_keyboard() {
        return is_keyboard;
    }

    public void setIs_keyboard(int is_keyboard) {
        this.is_keyboard = is_keyboard;
    }

    public int getIs_mobile_control() {
        return is_mobile_control;
    }

    public void setIs_mobile_control(int is_mobile_control) {
        this.is_mobile_control = is_mobile_control;
    }

    public int getIs_mouse() {
        return is_mouse;
    }

    public void setIs_mouse(int is_mouse) {
        this.is_mouse = is_mouse;
    }

    public int getIs_param_passthrough() {
        return is_param_passthrough;
    }

    public void setIs_param_passthrough(int is_param_passthrough) {
        this.is_param_passthrough = is_param_passthrough;
    }

    public int getIs_remote_control() {
        return is_remote_control;
    }

    public void setIs_remote_control(int is_remote_control) {
        this.is_remote_control = is_remote_control;
    }

    public int getIs_sense() {
        return is_sense;
    }

    public void setIs_sense(int is_sense) {
        this.is_sense = is_sense;
    }

    public int getIs_sense_gun() {
        return is_sense_gun;
    }

    public void setIs_sense_gun(int is_sense_gun) {
        this.is_sense_gun = is_sense_gun;
    }

    public int getIs_sns_game() {
        return is_sns_game;
    }

    public void setIs_sns_game(int is_sns_game) {
        this.is_sns_game = is_sns_game;
    }

    public int getIs_support_device() {
        return is_support_device;
    }

    public void setIs_support_device(int is_support_device) {
        this.is_support_device = is_support_device;
    }

    public LimitFreeInfo getLimit_free() {
        return limit_free;
    }

    public void setLimit_free(LimitFreeInfo limit_free) {
        this.limit_free = limit_free;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public Object getMore_labels() {
        return more_labels;
    }

    public void setMore_labels(Object more_labels) {
        this.more_labels = more_labels;
    }

    public int getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(int network_type) {
        this.network_type = network_type;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getPay_code() {
        return pay_code;
    }

    public void setPay_code(int pay_code) {
        this.pay_code = pay_code;
    }

    public int getPkg_id() {
        return pkg_id;
    }

    public void setPkg_id(int pkg_id) {
        this.pkg_id = pkg_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Object getQq_group_desc() {
        return qq_group_desc;
    }

    public void setQq_group_desc(Object qq_group_desc) {
        this.qq_group_desc = qq_group_desc;
    }

    public Object getQq_group_link() {
        return qq_group_link;
    }

    public void setQq_group_link(Object qq_group_link) {
        this.qq_group_link = qq_group_link;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public Object getStartover_class() {
        return startover_class;
    }

    public void setStartover_class(Object startover_class) {
        this.startover_class = startover_class;
    }

    public String getTcl_app_id() {
        return tcl_app_id;
    }

    public void setTcl_app_id(String tcl_app_id) {
        this.tcl_app_id = tcl_app_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    /**
     * Returns 0 because no field holds a file descriptor, the only content Parcelable flags
     * through describeContents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only when game_device_type is exactly 2. A PC game with type 1, or a bean whose type
     * was never set (0), gives false.
     */
    public boolean isAndroidGame() {
        return game_device_type == 2;
    }

    /**
     * Writes fourteen fields in a fixed order: game_id, tv_cloud_game_appid, game_icon,
     * handle_image_url, is_handle, is_sense, is_remote_control, cloud_type, game_device_type,
     * package_name, logo, game_name, member_level, is_param_passthrough. A Parcel stores no field
     * names, so the Parcel constructor must read the same sequence with matching int and string
     * calls. Any new field must go at the same position in both. flags goes unused because no
     * nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.game_id);
        dest.writeInt(this.tv_cloud_game_appid);
        // writeString accepts null and readString returns it as null, so unset strings such as
        // game_icon round-trip as null.
        dest.writeString(this.game_icon);
        dest.writeString(this.handle_image_url);
        dest.writeInt(this.is_handle);
        dest.writeInt(this.is_sense);
        dest.writeInt(this.is_remote_control);
        dest.writeInt(this.cloud_type);
        dest.writeInt(this.game_device_type);
        dest.writeString(this.package_name);
        dest.writeString(this.logo);
        dest.writeString(this.game_name);
        dest.writeInt(this.member_level);
        dest.writeInt(this.is_param_passthrough);
    }

    /**
     * Rebuilds a bean from the layout that writeToParcel produces. This is the only declared
     * constructor, so the class has no no-argument constructor. Fields outside the fourteen read
     * here keep their Java defaults, for example price 0, game_labels null and limit_free null.
     */
    public GameDetailBean(Parcel in) {
        this.game_id = in.readInt();
        this.tv_cloud_game_appid = in.readInt();
        this.game_icon = in.readString();
        this.handle_image_url = in.readString();
        this.is_handle = in.readInt();
        this.is_sense = in.readInt();
        this.is_remote_control = in.readInt();
        this.cloud_type = in.readInt();
        this.game_device_type = in.readInt();
        this.package_name = in.readString();
        this.logo = in.readString();
        this.game_name = in.readString();
        this.member_level = in.readInt();
        this.is_param_passthrough = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<GameDetailBean> CREATOR = new Creator<GameDetailBean>() {
        @Override
        public GameDetailBean createFromParcel(Parcel source) {
            return new GameDetailBean(source);
        }

        @Override
        public GameDetailBean[] newArray(int size) {
            // Only allocates an array of nulls of the requested size, for typed array reads.
            return new GameDetailBean[size];
        }
    };
}
