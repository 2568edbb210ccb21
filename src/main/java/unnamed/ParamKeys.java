/*
 * Parameter key strings kept as constants, so the code that writes and reads these values spells
 * them the same way.
 */
package unnamed;

public class ParamKeys {
    public static final String USER_KEY = "egame_user";
    public static final String STB_CODE_KEY = "stbcode";
    public static final String USER_TOKEN_KEY = "usertoken";
    public static final String STB_TYPE_KEY = "stbType";
    public static final String SESSION_ID_KEY = "session_id";
    public static final String EPG_DOMAIN_KEY = "epgdomain";
}
