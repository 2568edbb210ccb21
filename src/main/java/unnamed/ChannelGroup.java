/*
 * Declares a named set of Netty channels that can be compared with other groups and acted on
 * together. Writes, flushes and closes take a ChannelMatcher to pick the member channels and
 * report through a ChannelGroupFuture.
 */
package unnamed;

import io.netty.channel.group.ChannelMatcher;
import io.netty.channel.group.ChannelGroupFuture;
import io.netty.channel.Channel;
import java.util.Set;

public interface ChannelGroup extends Set<Channel>,Comparable<ChannelGroup> {

    @Deprecated
    ChannelGroupFuture disconnect();

    @Deprecated
    ChannelGroupFuture writeAll(ChannelMatcher matcher);

    @Deprecated
    ChannelGroupFuture writeTo(Object message);

    ChannelGroupFuture writeMessage(Object message, ChannelMatcher matcher);

    ChannelGroupFuture close();

    ChannelGroupFuture closeAndNotify(ChannelMatcher matcher);

    ChannelGroupFuture flushTo(ChannelMatcher matcher);

    /**
     * flush and flushAndWrite return the group itself rather than a future, so calls on it can be
     * chained.
     */
    ChannelGroup flush();

    String name();

    @Deprecated
    ChannelGroupFuture writeFor(Object message, ChannelMatcher matcher);

    ChannelGroup flushAndWrite(ChannelMatcher matcher);

    ChannelGroupFuture tryClose();

    ChannelGroupFuture removeChannel(Object message);

    ChannelGroupFuture addChannel(Object message);

    ChannelGroupFuture writeAndFlush(Object message, ChannelMatcher matcher);
}
