package unnamed;

/**
 * Whether the stream uses the protocol option the server offered with the allocation.
 */
public class ProtoBridge {
    private static ProtoBridge instance;
    private boolean enabled;

    public static synchronized ProtoBridge getInstance() {
        if (instance == null) {
            instance = new ProtoBridge();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
