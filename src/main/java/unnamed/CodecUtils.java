package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.Locale;

/**
 * Looks up the device's video decoders (MediaCodecList), skipping the ones the region's block list
 * names.
 */
public class CodecUtils {
    private static String blockList = "";

    /** blocked: decoder names (or parts of names) not to use, separated by ',' or ';'. */
    public static void init(Context context, String blocked) {
        blockList = blocked == null ? "" : blocked.toLowerCase(Locale.ROOT);
    }

    private static boolean isBlocked(String name) {
        for (String part : blockList.split("[,;]")) {
            if (!part.trim().isEmpty() && name.toLowerCase(Locale.ROOT).contains(part.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first decoder (encoder when decoder is false) for mimeType that supports the profile (-1:
     * any); with hardwareOnly, software codecs are skipped.
     */
    public static MediaCodecInfo findCodec(String mimeType, int profile, boolean hardwareOnly, boolean encoder) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder() != encoder || isBlocked(info.getName())) {
                continue;
            }
            if (hardwareOnly && (info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android."))) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.equalsIgnoreCase(mimeType)) {
                    continue;
                }
                if (profile == -1) {
                    return info;
                }
                for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
                    if (level.profile == profile) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public static MediaCodecInfo findDecoder(String mimeType, int profile, boolean hardwareOnly) {
        return findCodec(mimeType, profile, hardwareOnly, false);
    }
}
