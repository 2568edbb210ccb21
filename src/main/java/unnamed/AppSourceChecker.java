/*
 * Keeps one process-wide instance that answers two questions: whether the configured channel
 * contains "iptv", and whether a source id matches one of a fixed list of hash strings filled in
 * by the private constructor. The id must be set with setSourceId first; until then isKnownSource
 * returns false.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppSourceChecker {
    public volatile static AppSourceChecker instance;
    private String sourceId;
    private List<String> knownHashes = new ArrayList<>();
    private List<String> secondaryHashes = new ArrayList<String>();

    private AppSourceChecker() {
        knownHashes.add("6a235f5326af0e219dd0faea5dbde316");
        knownHashes.add("f20f1a6a585bbee6ba60f34525e9b0ad");
        knownHashes.add("63b50e31272dc3f1e27f094e3651963a");
        knownHashes.add("5ca6c489b3534f5f6fd236519afa6860");
        secondaryHashes.add("89c8e8af5f58e3e9d37d44efe220ed91");
    }

    public static AppSourceChecker getInstance() {
        // The volatile field is read again inside the lock, so a thread that waited on the lock
        // reuses the instance another thread built.
        if (instance == null) {
            synchronized (AppSourceChecker.class) {
                if (instance == null) {
                    instance = new AppSourceChecker();
                }
            }
        }
        return instance;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /*
    判断是否包含iptv标识
     */
    public boolean isIptvSource() {
        return AppContext.getInstance().getConfig().channel.contains("iptv");
    }

    /*
    判断sourceId是否在已知列表中
     */
    public boolean isKnownSource() {
        if (TextUtils.isEmpty(sourceId)) {
            return false;
        }
        boolean equalSign = false;
        // Exact, case-sensitive comparison; one match is enough to return true.
        for (String sign : knownHashes) {
            if (sourceId.equals(sign)) {
                equalSign = true;
            }
        }
        return equalSign;
    }

}
