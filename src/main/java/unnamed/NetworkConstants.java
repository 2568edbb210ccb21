package unnamed;

/**
 * 网络相关常量
 */
public class NetworkConstants {
    /** 默认网络类型：0 未指定 */
    public static final int DEFAULT_NET_TYPE = 0;
}
