package unnamed;

import java.io.IOException;

/**
 * A cache of resources stored under {@link UrlFilter} keys.
 */
public interface CacheStorage extends Trimmable {
  /** Whether this cache is enabled. */
  boolean isEnabled();
  boolean isFileCached(UrlFilter key);

  /**
   * Opens the resource for key with holder as its writer; I/O failures surface as IOException.
   */
  CacheResource startReadWrite(UrlFilter key, ResourceWriter holder) throws IOException;

  ChunkTable.Editor openEditor() throws IOException;

  void clear();

    long getCount();

    long getSize();

    boolean isLocked(UrlFilter id);

  CacheResource getSpan(UrlFilter key);

  boolean containsSpan(UrlFilter id);

  void removeSpan(UrlFilter globalSpan);

  /**
   * Takes a byte limit and returns a long.
   */
  long evict(long maxSizeBytes);

}
