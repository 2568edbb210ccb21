/*
 * Event carrying packet-loss rate, delay and frame-rate settings as public mutable ints, with a
 * readable toString.
 */
package unnamed;

public class NetworkSimulationConfig extends BaseEvent {
    public int packetLossRate;
    public int delay;
    public int fps;

    public NetworkSimulationConfig(int packetLossRate, int delay, int fps) {
        super(false);
        this.packetLossRate = packetLossRate;
        this.delay = delay;
        this.fps = fps;
    }

    @Override
    public  String toString() {
        // For (5, 100, 30) this yields "NetworkSimulationConfig, packetLossRate:5, delay:100,
        // fps:30".
        return NetworkSimulationConfig.class.getSimpleName() +
                String.format(", packetLossRate:%d, delay:%d, fps:%d",
                        packetLossRate, delay, fps);
    }
}
