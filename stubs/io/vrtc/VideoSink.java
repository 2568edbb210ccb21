// Stand-in for the RTC SDK (io.vrtc), which no registry serves and which is not rebuilt here:
// where the engine hands the remote video (the project's RemoteSink implements it).
package io.vrtc;

public interface VideoSink {
}
