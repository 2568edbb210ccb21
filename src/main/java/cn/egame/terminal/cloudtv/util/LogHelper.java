/*
 * Collects the fields of one log record through chained setters and leaves sending to a subclass's
 * submit. create asks AppConfig for the channel bridge and lets the bridge build the concrete
 * helper. It then fills in the type and the bridge's channel. Callers chain setters on the
 * returned object and call submit last. Fields are protected so the subclass can read them while
 * submitting.
 */
package cn.egame.terminal.cloudtv.util;

import android.text.TextUtils;

import cn.egame.terminal.cloudtv.channel.AbsChannelBridge;

import unnamed.AppConfig;

public abstract class LogHelper {

    public static final String TAG = "log_helper";

    /**
     * The two types that setType gives a label; other ints are stored without one.
     */
    public final static int TYPE_GAME = 1;
    public final static int TYPE_GAME_BROWSE = 2;

    protected String reserved;
    protected int type;
    protected String channel;
    protected String typeName;
    protected String appId;
    protected String appKey;
    protected long startTime;
    protected long endTime;

    protected String payCode;
    protected String productCode;
    protected String orderId;
    protected String pageName;
    protected String eventName;
    protected String action;
    protected String source;
    protected String clientId;
    protected String pageId;
    /**
     * Starts as an empty string rather than null for records where setRemark is never called.
     */
    protected String remark = "";

    public static LogHelper create(int type) {
        AbsChannelBridge channelBridge = AppConfig.getChannelBridge();
        LogHelper helper = channelBridge.createLogHelper();
        helper.setType(type);
        helper.channel = channelBridge.getChannel();
        return helper;
    }

    /**
     * Type 1 gets the Chinese label for game and type 2 the label for game browsing. Any other
     * value is still stored, but typeName stays as it was, which is null on a fresh helper.
     */
    public LogHelper setType(int type) {
        this.type = type;
        if (type == TYPE_GAME) {
            typeName = "游戏";
        } else if (type == TYPE_GAME_BROWSE) {
            typeName = "游戏浏览";
        } else {
            return this;
        }
        return this;
    }


    public LogHelper setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public LogHelper setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public LogHelper setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public LogHelper setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public abstract void submit();

    public LogHelper setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public LogHelper setPayCode(String payCode) {
        this.payCode = payCode;
        return this;
    }

    public String getPayCode(){
        return payCode;
    }

    public LogHelper setProductCode(PayType type) {
        // AYXBY picks product_ayxby. AYXDB, and also null, pick njxc_ayxdb20_HD, since only an
        // exact AYXBY match takes the first branch.
        productCode = type == PayType.AYXBY ? "product_ayxby" : "njxc_ayxdb20_HD";
        return this;
    }

    public LogHelper setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public LogHelper setAction(String action) {
        this.action = action;
        return this;
    }

    public LogHelper setSource(String source) {
        this.source = source;
        return this;
    }

    public LogHelper setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }
    public String getAction(){
       return action;
    } 
    public long getStartTime(){
        return startTime;
    } 
   
    public String getChannel() {
        // A null or empty channel reads as "-1"; the stored field itself is not changed.
        return TextUtils.isEmpty(channel) ? "-1" : channel;
    }

    public LogHelper setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }
    public String getPageId() {
        return pageId;
    }

    public LogHelper setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }
    public String getPageName() {
        return pageName;
    }


    public enum PayType {
        AYXBY,
        AYXDB
    }
}
