package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session's server settings: the area (union) service's apply and release addresses, taken from
 * the cloud config (union_url), and the access address the area apply gave (host and port of the ACC channel,
 * also the ping target). Listeners hear whether play-out is audible whenever the player state
 * changes.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private String host = "";
    private int port;
    private boolean testEnv;
    private boolean vrMode;

    /** Told whether play-out is heard. */
    public interface StateListener {
        void onChanged(boolean enable);
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static ConfigManager get() {
        return getInstance();
    }

    /** The union service's base address from the cloud config, or "" before it is loaded. */
    private String unionUrl() {
        if (CloudConfigCenter.getInstance().getAddress() == null) {
            return "";
        }
        String url = CloudConfigCenter.getInstance().getAddress().getUnion_url();
        return url == null ? "" : url;
    }

    /** The cloud config's union_url is the area apply address. */
    public String getApplyUrl() {
        return unionUrl();
    }

    /** The release address sits beside the apply address (".../apply" -> ".../release"). */
    public String getReleaseUrl() {
        String url = unionUrl();
        return url.isEmpty() ? "" : url.substring(0, url.lastIndexOf('/') + 1) + "release";
    }

    public String getApplyHost() {
        String host = Uri.parse(getApplyUrl()).getHost();
        return host == null ? "" : host;
    }

    public void setAccessAddress(String host) {
        this.host = host == null ? "" : host;
    }

    public void setAccessPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /** The address the ping measures: the access host, once known. */
    public String getPingTargets() {
        return host;
    }

    /** The ACC channel's websocket address, or null before the area apply gave one. */
    public String getAccessUrl() {
        return TextUtils.isEmpty(host) ? null : "ws://" + host + ":" + port;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public boolean isVrMode() {
        return vrMode;
    }

    public void setVrMode(boolean vrMode) {
        this.vrMode = vrMode;
    }

    public void addListener(StateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The player state changed: play-out is heard unless muted. */
    public void onStateChanged() {
        boolean enable = !AppConfig.getInstance().getPlayerState().muted;
        for (StateListener listener : listeners) {
            listener.onChanged(enable);
        }
    }

    /** Called on each flow state switch and on going to or back from the background. */
    public void update() {
        onStateChanged();
    }

    public void reload() {
        update();
    }

    /** Forgets the access address and the listeners (at release). */
    public void clear() {
        host = "";
        port = 0;
        listeners.clear();
    }
}
