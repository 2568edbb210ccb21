/*
 * Gives a millisecond clock that runs from boot and lists the video profile numbers that the
 * device's H.264 and HEVC decoders report. getSupportedProfiles builds a fresh list from the codec
 * list on every call. isValidCodecProfile checks a number against that list, and formatProfiles
 * and toJsonArray turn such a list into a comma-separated string or a JSON array.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.SystemClock;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 时钟与本机HEVC解码能力（支持的profile）
 */
public class Clock2 {

    /** 开机以来的毫秒数，不受系统时间修改影响 */
    public static long now() {
        // elapsedRealtime counts from boot and includes deep sleep, so intervals stay correct when
        // the wall clock is changed; currentMillis returns the same value.
        return SystemClock.elapsedRealtime();
    }

    public static long currentMillis() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 本机硬件解码器支持的视频profile（H.264 / HEVC）
     */
    public static List<Integer> getSupportedProfiles() {
        // Encoders are skipped. Profiles from AVC and HEVC decoders are merged into one list
        // without duplicates, in the order first seen. If an exception is thrown, the profiles
        // gathered up to that point are returned.
        List<Integer> profiles = new ArrayList<>();
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes()) {
                    if (!type.equalsIgnoreCase("video/avc") && !type.equalsIgnoreCase("video/hevc")) continue;
                    for (MediaCodecInfo.CodecProfileLevel pl : info.getCapabilitiesForType(type).profileLevels) {
                        if (!profiles.contains(pl.profile)) profiles.add(pl.profile);
                    }
                }
            }
        } catch (Exception e) {
            Logger3.log(6, "Clock2", "query codec profiles failed:" + e);
        }
        return profiles;
    }

    public static boolean isValidCodecProfile(int profile) {
        // Zero or a negative number counts as valid without querying the decoders; any other
        // number queries the codec list again.
        return profile <= 0 || getSupportedProfiles().contains(profile);
    }

    public static String formatProfiles(List<Integer> profiles) {
        StringBuilder sb = new StringBuilder();
        // Example: [1, 2, 8] gives "1,2,8", and an empty list gives "".
        for (int i = 0; i < profiles.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(profiles.get(i));
        }
        return sb.toString();
    }

    public static JSONArray toJsonArray(List<Integer> profiles) {
        JSONArray array = new JSONArray();
        for (Integer p : profiles) array.put(p);
        return array;
    }
}
