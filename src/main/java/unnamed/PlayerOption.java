package unnamed;

/**
 * One option the video player starts with: its category (1 format, 2 codec, 4 player), name and
 * value (a number or a text).
 */
public class PlayerOption {

    private final int category;
    private final String name;
    private final int valueInt;
    private final String valueString;

    public PlayerOption(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
        this.valueString = null;
    }

    public PlayerOption(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueInt = 0;
        this.valueString = value;
    }
}
