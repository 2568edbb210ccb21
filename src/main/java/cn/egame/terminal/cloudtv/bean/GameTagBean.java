package cn.egame.terminal.cloudtv.bean;

/**
 * A label of a game (game_detail "game_labels" item).
 */
public class GameTagBean {
    private int label_id;
    private String label_name;

    public int getLabel_id() {
        return label_id;
    }

    public String getLabel_name() {
        return label_name;
    }
}
