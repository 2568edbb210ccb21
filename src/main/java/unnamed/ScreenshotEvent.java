package unnamed;

/**
 * Posted when a screenshot was saved: its file and its kind (1 = taken during a game, to upload).
 */
public class ScreenshotEvent {

    private final String path;
    private final int type;

    public ScreenshotEvent(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
