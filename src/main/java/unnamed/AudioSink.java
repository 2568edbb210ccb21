package unnamed;

/**
 * Audio output of the stream: configured with the stream's audio setting, then started, fed PCM
 * bytes and stopped.
 */
public interface AudioSink {
    int configure(int audioConfiguration);

    void start();

    void write(byte[] bytes);

    void stop();

    void release();
}
