package unnamed;

public final class PlaybackClock implements PositionClock {

    private final ClockSource timeSource;

    private boolean started;
    private long storedPosition;
    private long startTime;
    private TimeScale playbackParameters;

    /**
     * @param clock The clock to use for time keeping.
     */
    public PlaybackClock(ClockSource clock) {
        timeSource = clock;
        playbackParameters = TimeScale.DEFAULT;
    }

    /**
     * Sets the current position to report when the clock is started, or reported when it is stopped.
     *
     * @param timeUs The position to set in microseconds.
     */
    public void setPosition(long timeUs) {
        storedPosition = timeUs;
        if (started) {
            // Rebases the start time so elapsed time is counted from the new position instead of
            // being added on top of it.
            startTime = timeSource.uptimeMillis();
        }
    }

    /**
     * Starts the clock. Does nothing if the clock is already started.
     */
    public void start() {
        if (!started) {
            startTime = timeSource.uptimeMillis();
            started = true;
        }
    }

    /**
     * Stops the clock. Does nothing if the clock is already stopped.
     */
    public void stop() {
        if (started) {
            // Freezes the live position while still started; clearing the flag first would make
            // getPositionUs return the stale stored value.
            setPosition(getPositionUs());
            started = false;
        }
    }

    @Override
    public TimeScale getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public TimeScale setPlaybackParameters(TimeScale scale) {
        if (started) {
            // Banks the time run at the old speed, so the new speed applies only from this moment.
            setPosition(getPositionUs());
        }
        playbackParameters = scale;
        return scale;
    }

    @Override
    public long getPositionUs() {
        long timeUs = storedPosition;
        if (started) {
            long elapsedSinceStartMs = timeSource.uptimeMillis() - startTime;
            // At normal speed milliseconds convert straight to microseconds; other speeds go
            // through scaleTime.
            timeUs += playbackParameters.speed == 1f ? TimeConversions.msToUs(elapsedSinceStartMs)
                    : playbackParameters.scaleTime(elapsedSinceStartMs);
        }
        return timeUs;
    }

}
