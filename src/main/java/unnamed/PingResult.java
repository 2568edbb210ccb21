/*
 * Mutable holder for the outcome of pinging one address. The address is fixed at construction,
 * while reachability, elapsed time, raw output and result text are public fields filled in
 * afterwards. A null error means no error was recorded, which is what hasError tests. toString
 * prints every field for logging.
 */
package unnamed;

import java.net.InetAddress;

/**
 * Ping命令的结果信息，包括目标地址是否可以到达、执行的时间，以及可能出现的错误等。
 */
public class PingResult {
    /**
     * Ping命令的目标地址。
     */
    public final InetAddress address;
    /**
     * 目标地址是否可达。true表示可达，false表示不可达。
     */
    public boolean reachable;
    /**
     * Ping命令可能出现的错误信息。
     */
    public String error;
    /**
     * Ping命令执行的时间。
     */
    public float timeTaken;
    /**
     * Ping命令的完整字符串。
     */
    public String fullString;
    /**
     * Ping命令的结果。
     */
    public String result;

    /**
     * PingResult的构造函数。
     * @param address Ping命令的目标地址。
     */
    public PingResult(InetAddress address) {
        this.error = null;
        this.address = address;
    }

    /**
     * 获取Ping命令执行的时间。
     * @return Ping命令执行的时间。
     */
    public float getTimeTaken() {
        return timeTaken;
    }

    /**
     * 检查Ping命令是否发生了错误。
     * @return 如果Ping命令发生了错误，返回true，否则返回false。
     */
    public boolean hasError() {
        // An empty error string still counts as an error; only null means none.
        return error != null;
    }

    /**
     * 返回PingResult对象的字符串表示。
     * @return PingResult对象的字符串表示。
     */
    @Override
    public String toString() {
        return "PingResult{" +
                "ia=" + address +
                ", isReachable=" + reachable +
                ", error='" + error + '\'' +
                ", timeTaken=" + timeTaken +
                ", fullString='" + fullString + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
