/*
 * Describes a cached entry. hasData is true when a body is attached or the length is positive.
 */
package unnamed;

public class CacheMeta {
    public long length;
    public String etag;
    public String mimeType;
    public CacheBody body;

    public boolean hasData()
    {
        return body != null || length > 0;
    }
}
