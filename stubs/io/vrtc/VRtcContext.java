// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// the engine's process-wide hooks: event reporter, log writer and the display rotation.
package io.vrtc;

public class VRtcContext {
    /** Events of the engine, with their text. */
    public enum VRTCEngineEvent {
        EVENT_RECEIVE_FIRST_FRAME("receive first frame"),
        EVENT_CODEC_CREATE("codec create"),
        EVENT_RECEIVE_FRAME("receive frame"),
        EVENT_RECEIVE_VIDEO_OP_DELAY("receive video op delay");

        private final String description;

        VRTCEngineEvent(String description) {
            this.description = description;
        }

        public String description() {
            return description;
        }
    }

    public interface EventReporter {
        void report(VRTCEngineEvent event, Object payload);
    }

    public interface LoggerWriter {
        void write(String tag, int level, String message);
    }

    private static volatile EventReporter eventReporter;
    private static volatile LoggerWriter loggerWriter;
    private static volatile int rotateDegree;

    public static void setEventReporter(EventReporter reporter) {
        eventReporter = reporter;
    }

    public static EventReporter getEventReporter() {
        return eventReporter;
    }

    public static void setLoggerWriter(LoggerWriter writer) {
        loggerWriter = writer;
    }

    public static void setRotateDegree(int degree) {
        rotateDegree = degree;
    }
}
