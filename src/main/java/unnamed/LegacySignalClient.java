/*
 * Deprecated subclass that adds nothing to HttpRequestEncoder's own behaviour.
 */
package unnamed;

@Deprecated
public class LegacySignalClient extends HttpRequestEncoder {
}
