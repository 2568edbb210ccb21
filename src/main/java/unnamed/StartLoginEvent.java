package unnamed;

/**
 * Posted by the account login page to ask for the set-top box's IPTV account; the answer comes
 * back as an IptvAccountEvent.
 */
public class StartLoginEvent {
}
