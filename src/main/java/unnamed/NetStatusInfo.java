package unnamed;

/**
 * Network status as the delay reports fill it (a TimeRange).
 */
public class NetStatusInfo extends TimeRange {
}
