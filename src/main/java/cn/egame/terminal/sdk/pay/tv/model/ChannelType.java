/*
 * Sorts a channel ID into EGAME or CHANNEL by its leading characters: IDs starting with 0, 1 or 9
 * are EGAME, all others CHANNEL.
 */
package cn.egame.terminal.sdk.pay.tv.model;

/**
 * 渠道类型
 */
public enum ChannelType {
    /** E游 渠道 */
    EGAME,
    /** 渠道 */
    CHANNEL;

    /**
     * 全网渠道Id前缀
     */
    public static String[] EGAME_CHANNELID_PREFIX = {"0", "1", "9"};
    /**
     * 渠道Id前缀
     */
    public static String[] CHANNEL_CHANNELID_PREFIX = {"4", "8"};
    /**
     * 省份Id前缀
     */
    public static String[] PROVINCE_CHANNELID_PREFIX = {"5"};

    /**
     * 根据channelId判断类型，不属于E游前缀的一律视为渠道
     * @param channelId
     * @return ChannelType
     */
    public static ChannelType getChannelType(String channelId) {
        for (String chIdPre : EGAME_CHANNELID_PREFIX) {
            if (channelId.startsWith(chIdPre)) {
                return EGAME;
            }
        }
        for (String chIdPre : CHANNEL_CHANNELID_PREFIX) {
            if (channelId.startsWith(chIdPre)) {
                return CHANNEL;
            }
        }
        // Anything not matched above, such as an ID starting with 5 or an empty string, is
        // CHANNEL; a null channelId throws at the first startsWith.
        return CHANNEL;
    }
}
