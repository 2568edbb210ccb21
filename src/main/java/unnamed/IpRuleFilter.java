package unnamed;

import io.netty.handler.ipfilter.IpFilterRuleType;

import java.net.InetSocketAddress;

/**
 * IP address filter based on a list of accept/reject rules.
 * The first rule that matches the remote address decides whether it is accepted;
 * a null entry ends the list, and an address that no rule matches is accepted.
 */
@ChannelHandler.Sharable
public class IpRuleFilter extends AbstractIpFilter<InetSocketAddress> {
    private final IpFilterRule[] rules;

    public IpRuleFilter(IpFilterRule... rules) {
        if (rules == null) {
            throw new NullPointerException("rules");
        }
        // The array is kept as given, so later changes to it by the caller change which addresses
        // are accepted.
        this.rules = rules;
    }

    @Override
    public boolean accept(ChannelContext ctx, InetSocketAddress remoteAddress) throws Exception {
        for (IpFilterRule rule : rules) {
            // Rules after a null entry are never checked.
            if (rule == null) {
                break;
            }
            if (rule.matches(remoteAddress)) {
                return rule.ruleType() == IpFilterRuleType.ACCEPT;
            }
        }
        return true;
    }
}
