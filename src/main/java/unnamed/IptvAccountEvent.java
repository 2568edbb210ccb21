package unnamed;

/**
 * Outcome of reading the set-top box's IPTV account: result 0 = obtained, 1 = failed.
 */
public class IptvAccountEvent {

    public int result;

    public IptvAccountEvent(int result) {
        this.result = result;
    }
}
