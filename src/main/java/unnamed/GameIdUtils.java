package unnamed;

import android.text.TextUtils;

/**
 * Checks of the ids prepare gets: the game id must be a non-negative decimal number, and a game
 * key, when given, letters, digits, '-' and '_' only.
 */
public class GameIdUtils {

    /** The id as a number, or -1 when it is not one. */
    public static int parseGameId(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return -1;
        }
        try {
            int id = Integer.parseInt(gameId.trim());
            return id < 0 ? -1 : id;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isValidGameKey(String gameKey) {
        return TextUtils.isEmpty(gameKey) || gameKey.matches("[A-Za-z0-9_-]+");
    }
}
