package cn.egame.terminal.cloudtv.bean;

/**
 * Game classification: each classify is shown as a title in the sort list (GameSortAdapter).
 */
public class GameSortBean {

    public static class GameClassifyBean {
        public String classify_name;
    }
}
