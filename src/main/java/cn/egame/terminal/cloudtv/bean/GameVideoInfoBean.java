package cn.egame.terminal.cloudtv.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A game's videos: a live block (game/lives.json "ext", with its title) or one episode
 * (game/episode.json "game_episode" item). Each holds its videos in episode_videos.
 */
public class GameVideoInfoBean {

    public String title;
    public String episode_id;
    public List<EpisodeVideosDTO> episode_videos = new ArrayList<>();

    public GameVideoInfoBean(JSONObject json, String liveTitle) {
        this(json);
        title = liveTitle;
    }

    public GameVideoInfoBean(JSONObject json) {
        title = json.optString("episode_title");
        episode_id = json.optString("episode_id");
        JSONArray videos = json.optJSONArray("episode_videos");
        if (videos != null) {
            for (int i = 0; i < videos.length(); i++) {
                JSONObject video = videos.optJSONObject(i);
                if (video != null) {
                    episode_videos.add(new EpisodeVideosDTO(video));
                }
            }
        }
    }

    /** One video: its posters and URL, or, for a live one, its live pictures and stream URL. */
    public static class EpisodeVideosDTO {
        public String videoId;
        public String title;
        public String videoUrl;
        public List<String> posterUrls;
        public String liveVideoUrl;
        public List<String> liveVideo;

        public EpisodeVideosDTO(JSONObject json) {
            videoId = json.optString("video_id");
            title = json.optString("title");
            videoUrl = json.optString("video_url");
            posterUrls = strings(json.optJSONArray("poster_urls"));
            liveVideoUrl = json.optString("live_video_url");
            liveVideo = strings(json.optJSONArray("live_video"));
        }

        private static List<String> strings(JSONArray array) {
            List<String> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.optString(i));
                }
            }
            return list;
        }
    }
}
