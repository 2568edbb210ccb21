/*
 * A deprecated subclass that adds nothing, keeping the HttpRequestEncoder behaviour under another
 * type name.
 */
package unnamed;

@Deprecated
public class LegacyHttpRequestEncoder extends HttpRequestEncoder {
}
