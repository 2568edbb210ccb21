/*
 * Reports either download progress or a state for a game. Each constructor fills only its own
 * fields, so the others stay 0 or null.
 */
package cn.egame.terminal.cloudtv.event;

public class DownloadStateMessage {
    public float progress;
    public int state;
    public String gameId;

    public DownloadStateMessage(float progress){
        this.progress = progress;
    }

    public DownloadStateMessage(int state,String gameid){
        this.state = state;
        this.gameId = gameid;
    }

    @Override
    public String toString() {
        return "DownloadStateMessage{" +
                "progress=" + progress +
                ", gameId='" + gameId + '\'' +
                ", state=" + state +
                '}';
    }
}
