/*
 * Holds the outcome of one ping to an address: reachability, error text, elapsed time, and the raw
 * and processed output strings. hasError is true exactly when error is non-null, and toString
 * lists every field.
 */
package unnamed;

import java.net.InetAddress;

public class PingResult2
{
    public final InetAddress ia;            //地址实例
    public boolean isReachable;             //结果输出
    public String error = null;             //失败错误码
    public float timeTaken;                 //请求时间
    public String fullString;
    public String result;

    public PingResult2(InetAddress address)
    {
        this.ia = address;
    }

    /**
     * Returns the stored value as set by whoever filled the result; nothing here measures it.
     */
    public float getTimeTaken()
    {
        return timeTaken;
    }

    public boolean hasError()
    {
        return this.error != null;
    }

    //结果包体转化
    @Override
    public String toString()
    {
        return "PingResult{ia=" + this.ia + ", isReachable=" + this.isReachable + ", error='" + this.error + '\'' + ", timeTaken=" + this.timeTaken + ", fullString='" + this.fullString + '\'' + ", result='" + this.result + '\'' + '}';
    }
}
