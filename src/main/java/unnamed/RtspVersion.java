/*
 * Parses RTSP version text, returning a shared constant for version 1.0 and a new ProtocolVersion
 * for anything else.
 */
package unnamed;

public final class RtspVersion {
    /**
     *  RTSP version 1.0
     */
    public static final ProtocolVersion RTSP_1_0 = new ProtocolVersion("RTSP", 1, 0, true);

    public static ProtocolVersion valueOf(String text) {
        if (text == null) {
            throw new NullPointerException("text");
        }

        // Trimming and upper-casing first means " rtsp/1.0 " also maps to RTSP_1_0.
        text = text.trim().toUpperCase();
        if ("RTSP/1.0".equals(text)) {
            return RTSP_1_0;
        }
        return new ProtocolVersion(text, true);
    }

    private RtspVersion() {
    }
}
