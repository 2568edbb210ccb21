/*
 * Mutable holder for stream latency, resolution, decoder name and two frame rates, printed one per
 * line by toString.
 */
package unnamed;

/**
 * 串流相关的信息
 */

public class StreamStats {

    //延迟
    public int latency;

    //分辨率宽高
    public int width;//像素

    public int height;

    //当前使用到的解码器
    public String decoder;

    public int rtFps;

    public int fps;//当前fps

    @Override
    public String toString() {
        return "Latency: " + latency +
                "\n分辨率：" + width +"*"+height+
                "\ndecode：" + decoder +
                "\nRTFps:" + rtFps +
                "\nFPS:" + fps;
    }
}
