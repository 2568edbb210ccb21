/*
 * Holds public session flags, times and error code plus a log buffer capped at maxLogLines; reset
 * clears only active, state, debug, testConfig and loggedIn.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DataCenter {
    public int testConfig;
    public int state;
    public boolean active = false;
    public boolean debug = false;
    public List<String> logs = new ArrayList();
    public boolean loggedIn = false;
    public long startTime = 0L;
    public long endTime = 0L;
    private int maxLogLines = 20;
    public int errorCode;
    public boolean ready = false;

    public DataCenter() {
    }

    public void reset() {
        this.active = false;
        this.state = 0;
        this.debug = false;
        this.testConfig = 0;
        this.loggedIn = false;
    }

    public void setTestConfig(int config) {
        Logger3.log(9, "DataCenter", "API-> setTestConfig=" + config);
        this.testConfig = config;
    }

    public void addLog(String string) {
        this.logs.add(string);
        // Beyond maxLogLines (20) the oldest entry at index 0 is dropped, so the list keeps the
        // latest 20.
        if(this.logs.size() > this.maxLogLines) {
            this.logs.remove(0);
        }

    }

    public String getLogText() {
        String text = "";

        for(int i = 0; i < this.logs.size(); ++i) {
            // Each entry gets a leading newline, so non-empty text starts with one, and an empty
            // list gives "".
            text = text + "\n" + this.logs.get(i);
        }

        return text;
    }
}
