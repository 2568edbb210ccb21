/*
 * Collects per-frame video timing and size samples, plus per-second rates, into a
 * QualityReportDetails and sends them as JSON quality reports. start resets all state and
 * schedules two PeriodicTimers. One fires every second and turns the Counters into fps and bitrate
 * records; the other fires every configured interval and hands the accumulated records to report.
 * The record methods and the one-second tick lock this object. report swaps out the details under
 * that lock and sends the snapshot, on a new thread when a timer calls it. stop cancels both
 * timers and clears running.
 */
package unnamed;

import com.draletro.core.datareport.qualityReport.QualityReportConfig;

import org.json.JSONObject;

public class VideoQualityReporter {
    /**
     * Counts for the current one-second window; the fps tick reads them and then replaces the
     * whole object, which zeroes every field.
     */
    public static class Counters {
        public int encodedFrames = 0;
        public int decodedFrames = 0;
        public int receivedFrames = 0;
        public int receivedBits = 0;
        public int renderFps = 0;
        public int receiveFps = 0;
        public int bitrateKbps = 0;
    }
    public static String REPORT_NAME = "QualityReportCollection_detail";
    public QualityReportDetails stats = new QualityReportDetails();
    public Counters counters = new Counters();
    public DelayStats encodeDelayStats = new DelayStats();
    public DelayStats frameTimeStats = new DelayStats();
    public DelayStats receiveDelayStats = new DelayStats();
    public PeriodicTimer encodeTimer = new PeriodicTimer();
    public PeriodicTimer fpsTimer = new PeriodicTimer();
    /**
     * Set by start, cleared by stop, and read through isRunning.
     */
    public boolean running = false;

    public synchronized void start() {
            Logger3.d(9, REPORT_NAME, "start");
            running = true;
            // Each start discards earlier records and counts and builds fresh timers.
            stats = new QualityReportDetails();
            counters = new Counters();
            encodeTimer = new PeriodicTimer();
            fpsTimer = new PeriodicTimer();
            // The report period is DETAIL_REPORT_FREQ_SEC times 1000 ms; for example, 10 gives
            // 10000 ms.
            encodeTimer.schedule(ConfigHolder.getInstance().getConfig().DETAIL_REPORT_FREQ_SEC * 1000, new PeriodicTimer.Callback() {
                @Override
                public void onFire(long interval) {
                    report(interval, true, System.currentTimeMillis());
                }

                @Override
                public void onTick(long elapsedTime) {
                    // A tick carrying more than 100 ms of elapsed time is reported as its own
                    // interval; shorter ones are skipped.
                    if (elapsedTime > 100L) {
                        report(elapsedTime, true, System.currentTimeMillis());
                    }
                }
            }, true);
            // Once a second, records the frame rates and bitrate collected since the last tick.
            fpsTimer.schedule(1000, new PeriodicTimer.Callback() {
                @Override
                public void onFire(long now) {
                    try {
                        synchronized (VideoQualityReporter.this) {
                        // The timestamp is taken inside the lock and used for every record of this
                        // tick.
                        now = DeviceInfoUtils.currentTimeMillis();
                        stats.addRecord("fps_encode", now, counters.encodedFrames);
                        // receiveFps and renderFps are nonzero only if something set them during
                        // the second; otherwise the received and decoded frame counts for that
                        // second serve as the rates.
                        if (counters.receiveFps == 0) counters.receiveFps = counters.receivedFrames;
                        stats.addRecord("fps_rec", now, counters.receiveFps);
                        if (counters.renderFps == 0) counters.renderFps = counters.decodedFrames;
                        stats.addRecord("fps_render", now, counters.renderFps);
                        // Bits become kbit: 10 frames of 6400 bytes add 512000 bits, which gives
                        // 500. A nonzero value from setNetworkKbps is recorded instead.
                        counters.receivedBits = counters.receivedBits / 1024;
                        if (counters.bitrateKbps == 0) counters.bitrateKbps = counters.receivedBits;
                        stats.addRecord("network_kbps", now, counters.bitrateKbps);
                        stats.addRecord("video_loss_rank", now, AppConfig.getInstance().getRuntimeState().videoLossRank);
                        // Fresh Counters start the next second from zero, including any rate set
                        // through setNetworkKbps.
                        counters = new Counters();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onTick(long elapsedTime) {
                }
            }, true);
    }

    public synchronized void stop() {
        Logger3.d(9, REPORT_NAME, "stop");
        // Cancels both timers; records already gathered stay in stats until the next start or
        // report.
        encodeTimer.cancel();
        fpsTimer.cancel();
        running = false;
    }

    public synchronized void resetFrameCounters(boolean clearForceFrames) {
        encodeDelayStats.reset();
        frameTimeStats.reset();
        receiveDelayStats.reset();
    }

    public synchronized void resumeTimers() {
        // When in the background, frame-time sampling is reset before the timers resume.
        if (AppConfig.getInstance().getReportConfig().isBackground()) {
            frameTimeStats.reset();
        }
        encodeTimer.resume();
        fpsTimer.resume();
    }

    public void resetStats() {
        stats = new QualityReportDetails();
    }

    public synchronized void flushFrameStats(boolean clearForceFrames) {
        frameTimeStats.reset();
    }

    public synchronized void setNetworkKbps(int kbps) {
        counters.bitrateKbps = kbps;
    }

    public synchronized void recordFrameEncode(int frameIndex, long now) {
        long delay = encodeDelayStats.sample(now);
        // The delay from encodeDelayStats.sample is capped at 2000 before it is recorded; receive
        // and frame-time samples get the same cap.
        stats.addRecord(frameIndex, "video_frame_encode_time", now, Math.min(delay, 2000));
        ++counters.encodedFrames;
    }

    public synchronized void recordFrameType(int frameIndex, int type, long ts) {
        // Negative frame types are not recorded.
        if (type >= 0) {
            stats.addRecord(frameIndex, "video_frame_type", ts, type);
        }
    }

    public synchronized void recordFrameReceive(int frameIndex, int sizeBytes, long ts) {
        // Size is counted in bits and the per-frame record is in kbit; for example, 6400 bytes
        // gives 51200 bits, which records as 50.
        int sizeBits = 8 * sizeBytes;
        stats.addRecord(frameIndex, "video_frame_receive_time", ts, Math.min(receiveDelayStats.sample(ts), 2000));
        stats.addRecord(frameIndex, "video_frame_size", ts, sizeBits / 1024);
        counters.receivedBits += sizeBits;
        ++counters.receivedFrames;
    }

    public synchronized void recordFrameTime(int frameIndex, long now) {
        long delay = frameTimeStats.sample(now);
        stats.addRecord(frameIndex, "video_frame_time", now, Math.min(delay, 2000));
        ++counters.decodedFrames;
    }

    public synchronized void recordRenderDelay(long timeout, int frameIndex, long renderTime) {
        stats.addRecord(frameIndex, "video_delay_render_time", timeout, renderTime);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void recordSdkDelay(long timeout, int frameIndex, long unpackTime) {
        stats.addRecord(frameIndex, "video_delay_sdk_time", timeout, unpackTime);
    }

    public synchronized void recordEncodeDelay(long l, int frameIndex, long delayTime) {
        stats.addRecord(frameIndex, "video_delay_encode_time", l, delayTime);
    }

    public void report(final long interval, boolean async, final long now) {
        final QualityReportDetails details;
        synchronized (this) {
            // A fresh QualityReportDetails is swapped in under the lock, so recording continues
            // into the new object while the old one is sent outside the lock.
            details = stats;
            resetStats();
        }
        if (async) {
            // Each async send runs on a new thread named "report detail".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendReport(details, interval, now);
                }
            },"report detail").start();
        } else {
            sendReport(details, interval, now);
        }
    }

    public synchronized void recordReceiveDelay(long timeout, int frameIndex, long receiveTime) {
        stats.addRecord(frameIndex, "video_delay_receive_time", timeout, receiveTime);
    }

    public synchronized void recordDecodeDelay(long timeout, int frameIndex, long decodeTime) {
        stats.addRecord(frameIndex, "video_delay_decode_time", timeout, decodeTime);
    }

    public synchronized void recordOpDelay(long opTime) {
        if (stats != null) {
            stats.addRecord("video_delay_op_time",System.currentTimeMillis(), opTime);
        }
    }

    public synchronized void recordUnpackDelay(long unpackTimeout,int frameIndex, long unpackTime) {
        stats.addRecord(frameIndex, "video_delay_unpack_time", unpackTimeout, unpackTime);
    }

    public synchronized void reportRtt(int rtt) {
        // An RTT above the configured ping timeout is logged and clamped to that timeout. Zero or
        // negative counts as one lost ping, so -1 records rtt_lost = 1.
        if (rtt > ConfigHolder.getInstance().getConfig().RTT_PING_TIMOUT_MS) {
            Logger3.d(6, REPORT_NAME, "setRtt error:" + rtt);
            rtt = ConfigHolder.getInstance().getConfig().RTT_PING_TIMOUT_MS;
        }
        if (rtt <= 0) {
            stats.addRecord("rtt_lost", DeviceInfoUtils.currentTimeMillis(), 1);
        } else {
            stats.addRecord("rtt_time", DeviceInfoUtils.currentTimeMillis(), rtt);
        }
    }

    public synchronized void recordPackDelay(long packTimeout, int frameIndex, long packTime) {
        stats.addRecord(frameIndex, "video_delay_pack_time", packTimeout, packTime);
    }

    public void sendReport(QualityReportDetails statsDetails, long interval, long now) {

        final JSONObject details = statsDetails.getDetails();

        // The interval is cast to int for both duration arguments. The trigger depends on whether
        // the app reports itself as background at send time.
        JSONObject report = QualityReportBuilder.build(
                4800001,
                details,
                (int)interval,
                now,
                AppConfig.getInstance().getReportConfig().isBackground() ? QualityReportConfig.ReportTrigger.BACK_ALWAYS : QualityReportConfig.ReportTrigger.FORE_ALWAYS,
                (int)interval);
        Logger3.d(3, REPORT_NAME, "reportContent:" + details.toString());
        // Sent to the configured report URL with the configured maximum failure count.
        QualityReportSender.getInstance().report(ConfigHolder.getInstance().getReportUrl(), report, false, ConfigHolder.getInstance().getConfig().DETAIL_SENDER_FAIL_MAXCOUNT);
    }
}
