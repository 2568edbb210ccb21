/*
 * Implements ValueAcceptor by passing each value unchanged to the TargetNode method of the same
 * kind. Every method returns true, so a failure can only surface as an exception thrown by the
 * node.
 */
package unnamed;

public class PlayerCommandHandler implements ValueAcceptor {
    @Override
    public boolean acceptInt(TargetNode player, int value) {
        player.putInt(value);
        return true;
    }

    @Override
    public boolean acceptBool(TargetNode player, boolean value) {
        player.putBool(value);
        return true;
    }

    @Override
    public boolean acceptIntLong(TargetNode player, int value, long extra) {
        player.putIntLong(value, extra);
        return true;
    }

    @Override
    public boolean acceptFlag(TargetNode player, boolean value) {
        player.putFlag(value);
        return true;
    }

    @Override
    public boolean acceptToggle(TargetNode player, boolean value) {
        player.putToggle(value);
        return true;
    }
}
