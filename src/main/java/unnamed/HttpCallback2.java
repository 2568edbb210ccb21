package unnamed;

/**
 * The same answer contract as {@link HttpCallback3}, under the name the game-time requests use.
 */
public abstract class HttpCallback2<T> extends HttpCallback3<T> {
}
