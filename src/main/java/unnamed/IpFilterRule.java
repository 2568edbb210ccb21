/*
 * Contract for a rule that tests a remote socket address and reports its netty rule type.
 */
package unnamed;

import io.netty.handler.ipfilter.IpFilterRuleType;

import java.net.InetSocketAddress;

public interface IpFilterRule {
    IpFilterRuleType ruleType();

    boolean matches(InetSocketAddress remoteAddress);
}
