/*
 * Plays a list of test videos one after another and gathers the latency of each into a report
 * posted on the EventBus2 singleton. init registers a listener and creates the report,
 * configSurface stores the output surface, and start loads the list on an AsyncJob. playNext plays
 * the first unplayed item, and each completion marks it played, records its latency and plays the
 * next. When none are left, the report is posted, so init must run before playback. destroy
 * releases the player and unregisters the listener.
 */
package unnamed;

import android.app.Activity;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class TestCasePresenter implements Runner {

    /**
     * Replaced wholesale by start's result, and each item's played flag tracks progress.
     */
    public List<VideoList.VideoItem> videos = new ArrayList<>();
    public Protocol2 player;
    public EstimatorCallback view;

    public Activity activity;

    public Surface surface;
    public EventBus2 manager;

    public StreamStatsListener playerListener = new StreamStatsListener() {

        @Override
        public void onStats(StreamStats info) {
            if (view != null) {
                view.onStats(info);
            }
        }
    };

    /**
     * Ignores the events it receives.
     */
    public EventBus2.EventListener managerListener = new EventBus2.EventListener() {

        @Override
        public void onEvent(LatencyReport report) {
        }
    };

    /**
     * Built in init, filled by each completion and posted once every video has played.
     */
    public LatencyReport report;

    public TestCasePresenter(Activity activity, EstimatorCallback view) {
        this.activity = activity;
        this.view = view;
        if (view != null) {
            view.attach(this);
        }
    }

    @Override
    public void init() {
        Log2.info("TestCasePresenter", "init..");
        manager = EventBus2.getInstance();
        manager.registerListener(managerListener);
        report = new LatencyReport();
    }

    @Override
    public void configSurface(Surface surface) {
        Log2.info("TestCasePresenter", "configSurface..");
        this.surface = surface;
    }

    @Override
    public void start() {
        new AsyncJob<List<VideoList.VideoItem>>() {

            @Override
            public void onPrepare() {
                if (view != null) {
                    view.onPrepareVideos();
                }
            }

            @Override
            public List<VideoList.VideoItem> doWork() {
                // When no list is available the result is null, and onResult then keeps the old
                // list and does not notify the view.
                if (VideoList.isAvailable(activity)) {
                    return VideoList.parse(VideoDataSource.load(activity));
                }
                return null;
            }

            @Override
            public void onResult(List<VideoList.VideoItem> videos) {
                if (videos != null) {
                    TestCasePresenter.this.videos = videos;
                    if (view != null) {
                        view.onVideosLoaded();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void playNext() {
        playNextVideo();
    }

    @Override
    public void destroy() {
        Log2.info("TestCasePresenter", "destroy..");
        if (player != null) {
            player.release();
        }
        if (manager != null) {
            manager.unregister(managerListener);
        }
    }

    /**
     * True for a null or empty list; for [played, unplayed] it is false.
     */
    public final boolean allVideosPlayed() {
        boolean allPlayed = true;
        if (videos != null) {
            for (VideoList.VideoItem item : videos) {
                if (!item.played) {
                    allPlayed = false;
                }
            }
        }
        return allPlayed;
    }

    public final void playNextVideo() {
        Log2.info("TestCasePresenter", "playNextVideo");
        // The previous player is released first, so at most one plays at a time.
        if (player != null) {
            player.release();
        }
        if (!allVideosPlayed()) {
            // Takes the first unplayed item in list order, and break ensures only one player is
            // created.
            for (VideoList.VideoItem item : videos) {
                if (!item.played) {
                    Protocol2.ProtocolConfig config = new Protocol2.ProtocolBuilder()
                            .setFormat(item.format)
                            .setUrl(item.url)
                            .setName(item.name)
                            .setId(item.id)
                            .build();
                    player = Protocol2.create(activity, config);
                    player.setOptions(item.options);
                    player.setSurface(surface);
                    player.setListener(new VideoCompletionListener(item));
                    player.setEventListener(playerListener);
                    player.start();
                    break;
                }
            }
        } else {
            // With an empty list, the first call posts a report with no entries.
            manager.post(report);
        }
    }

    public class VideoCompletionListener implements CompletionCallback {

        public VideoList.VideoItem video;

        public VideoCompletionListener(VideoList.VideoItem video) {
            this.video = video;
        }

        @Override
        public void onComplete() {
            // Marked before playNextVideo so the same item is not chosen again, and player still
            // refers to this video's player when its latency is read.
            video.played = true;
            report.addLatency(
                    new LatencyReport.VideoLevelLatency(VideoList.getLevel(video), player.getLatency()));
            playNextVideo();
        }
    }
}
