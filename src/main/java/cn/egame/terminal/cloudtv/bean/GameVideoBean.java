package cn.egame.terminal.cloudtv.bean;

/**
 * A video of a game (game_detail "game_video" item): its cover image and its file URL.
 */
public class GameVideoBean {
    private String video_image;
    private String video_file;

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_file() {
        return video_file;
    }
}
