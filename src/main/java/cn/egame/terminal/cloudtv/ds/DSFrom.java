/*
 * Describes where a user action came from and can be passed between Android components as a
 * Parcelable. It holds two kinds of origin. The first is four strings (source, tab, detail,
 * extra), built with chainable setters. The second is an int type with an optional id, set only by
 * constructors or the parcel. The string constants are ready-made source labels, and several
 * getters are aliases that read the same field.
 */
package cn.egame.terminal.cloudtv.ds;

import android.os.Parcel;
import android.os.Parcelable;

public class DSFrom implements Parcelable {
    public static final String QUEUE_POPUP_OPEN_MEMBER = "排队弹窗开通会员";
    public static final String DETECT_4K = "4K检测";
    public static final String MY_SCREENSHOT = "我的截图";
    public static final String EXTERNAL_LOCATION = "外部位置";
    public static final String TAB_LEVEL_1 = "一级标签页";
    public static final String TAB_LEVEL_2 = "二级标签页";
    public static final String GAME_DETAIL = "游戏详情";
    public static final String GAME_DETAIL_TAB = "游戏详情标签";
    public static final String GAME_DETAIL_ACTIVITY = "游戏详情活动";
    public static final String SEARCH_RESULT = "搜索结果";
    public static final String SEARCH_TAB = "搜索标签";
    public static final String HOT_SEARCH_GAME = "热搜游戏";
    public static final String SPECIAL_TOPIC = "专题";
    // 账号管理
    public static final String ACCOUNT_MANAGE = "账号管理";
    // 角色管理
    public static final String ROLE_MANAGE = "角色管理\t";
    // 会员包页面
    public static final String MEMBER_PACKAGE_PAGE = "会员包页面";
    // 我的游戏弹窗
    public static final String MY_GAME_POPUP = "我的游戏弹窗";
    // 顶部头像
    public static final String TOP_AVATAR = "顶部头像";
    // 游戏详情弹窗
    public static final String GAME_DETAIL_POPUP = "游戏详情弹窗";
    // 试玩结束弹窗
    public static final String TRIAL_END_POPUP = "试玩结束弹窗";
    // 弹窗广告
    public static final String POPUP_AD = "弹窗广告";
    // 游戏内特权弹窗
    public static final String IN_GAME_PRIVILEGE_POPUP = "游戏内特权弹窗";
    // 个人中心
    public static final String PERSONAL_CENTER = "个人中心";
    // 首页开通会员
    public static final String HOME_OPEN_MEMBER = "首页开通会员";
    // 时长明细
    public static final String DURATION_DETAIL = "时长明细";
    // 消费纪录
    public static final String CONSUME_RECORD = "消费记录";
    // 购买时长
    public static final String PURCHASE_DURATION = "购买时长";
    // 我的游戏
    public static final String MY_GAME = "我的游戏";
    // 个人中心开通会员
    public static final String PERSONAL_CENTER_MEMBER = "个人中心开通会员";
    /**
     * The four string fields are independent. Any left unset stay null and are written to the
     * parcel as null.
     */
    private String source;//来源
    private String sourceTab;//来源标签
    private String sourceDetail;//来源详情
    private String sourceExtra;//来源额外信息
    /**
     * type stays 0 when a string-based constructor is used, so 0 cannot be told apart from no type
     * set.
     */
    private int type;//来源编号 event_from
    private String id;//来源编号附带的 id event_from_id

    public DSFrom() {
    }

    public DSFrom(String source, String sourceTab, String sourceDetail, String sourceExtra) {
        this.source = source;
        this.sourceTab = sourceTab;
        this.sourceDetail = sourceDetail;
        this.sourceExtra = sourceExtra;
    }

    public DSFrom(String source) {
        this.source = source;
    }

    public DSFrom(int type) {
        this.type = type;
    }

    public DSFrom(int type, String id) {
        this.type = type;
        this.id = id;
    }

    /**
     * getType, getFrom and getEventFrom all return type. getId, getFromId and getEventFromId all
     * return id.
     */
    public int getType() {
        return type;
    }

    public int getFrom() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getFromId() {
        return id;
    }

    public int getEventFrom() {
        return type;
    }

    public String getEventFromId() {
        return id;
    }

    /**
     * Stores the game id in sourceDetail and returns this, so it chains, as in new
     * DSFrom(GAME_DETAIL).withGameId("7").
     */
    public DSFrom withGameId(String gameId) {
        return setSourceDetail(gameId);
    }

    /**
     * The package name goes into sourceExtra, and a later setSourceExtra overwrites it.
     */
    public DSFrom withPackageName(String packageName) {
        return setSourceExtra(packageName);
    }

    /**
     * Setters change this object in place and return it, so a shared DSFrom changes for every
     * holder.
     */
    public DSFrom setSource(String source) {
        this.source = source;
        return this;
    }

    public DSFrom setSourceTab(String sourceTab) {
        this.sourceTab = sourceTab;
        return this;
    }

    public DSFrom setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
        return this;
    }

    public DSFrom setSourceExtra(String sourceExtra) {
        this.sourceExtra = sourceExtra;
        return this;
    }

    public String getSource() {
        return source;
    }

    public String getSourceTab() {
        return sourceTab;
    }

    public String getSourceDetail() {
        return sourceDetail;
    }

    public String getSourceExtra() {
        return sourceExtra;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel format. The Parcel constructor reads source, sourceTab,
        // sourceDetail, sourceExtra, type and id in the same order, so any change must be made in
        // both places or the fields shift.
        dest.writeString(this.source);
        dest.writeString(this.sourceTab);
        dest.writeString(this.sourceDetail);
        dest.writeString(this.sourceExtra);
        dest.writeInt(this.type);
        dest.writeString(this.id);
    }

    protected DSFrom(Parcel in) {
        this.source = in.readString();
        this.sourceTab = in.readString();
        this.sourceDetail = in.readString();
        this.sourceExtra = in.readString();
        this.type = in.readInt();
        this.id = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild a DSFrom from a parcel. Its
     * newArray method allocates typed arrays.
     */
    public static final Creator<DSFrom> CREATOR = new Creator<DSFrom>() {
        @Override
        public DSFrom createFromParcel(Parcel source) {
            return new DSFrom(source);
        }

        @Override
        public DSFrom[] newArray(int size) {
            return new DSFrom[size];
        }
    };
}
