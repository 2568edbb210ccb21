/*
 * Holds shared integer and string constants. The MODE, LEVEL, PRIORITY and STATE groups number
 * their members from 1, and LEVEL_NONE is 0. The KEY_ fields are fixed lowercase string keys, and
 * TIMEOUT_MILLIS gives a duration in milliseconds.
 */
package unnamed;

public class ReportConstants {

    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;

    public static final int MODE_THIRD = 3;

    public static final int MODE_FOURTH = 4;

    public static final int LEVEL_FIRST = 1;

    public static final int LEVEL_SECOND = 2;

    public static final int LEVEL_THIRD = 3;

    public static final int LEVEL_NONE = 0;

    /**
     * An alias, so LEVEL_DEFAULT equals LEVEL_FIRST, which is 1, and changing LEVEL_FIRST changes
     * the default too.
     */
    public static final int LEVEL_DEFAULT = LEVEL_FIRST;

    public static final String KEY_TYPE = "type";

    public static final String KEY_TIME = "time";

    public static final String KEY_TEXT = "text";

    public static final String KEY_FROM = "from";

    public static final String KEY_TO = "to";

    public static final String KEY_FORMAT = "format";

    public static final String KEY_LENGTH = "length";

    public static final String KEY_TOKEN = "token";

    public static final String KEY_EFS_ID = "efs_id";

    public static final String KEY_THUMBNAIL_URL = "thumbnail_url";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_RESULT_TYPE = "result_type";

    public static final String KEY_FILE_URL = "file_url";

    public static final String KEY_OS = "os";

    public static final String KEY_ID = "id";

    public static final String KEY_LATEST_TIME = "latest_time";

    public static final String KEY_URL = "url";

    public static final String KEY_TITLE = "title";

    public static final String KEY_SUB_TITLE = "sub_title";

    public static final String KEY_ICON_URL = "icon_url";

    public static final int PRIORITY_FIRST = 1;

    public static final int PRIORITY_SECOND = 2;

    public static final int PRIORITY_THIRD = 3;

    /**
     * 10_000 milliseconds is ten seconds.
     */
    public static final long TIMEOUT_MILLIS = 10_000;

    public static final int STATE_FIRST = 1;

    public static final int STATE_SECOND = 2;



}
