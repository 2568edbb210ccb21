package unnamed;

import java.io.File;

/**
 * Limits the number of cached files to {@code maxCount}.
 */
public class FileCountLimiter extends DiskUsagePolicy {

  private final int maxCount;

  public FileCountLimiter(int maxCount) {
    // Zero or negative limits are rejected at construction.
    if (maxCount <= 0) {
      throw new IllegalArgumentException("Max count must be positive number!");
    }

    this.maxCount = maxCount;
  }

  @Override
  public boolean shouldRemove(File file, long size, int count) {
    // With maxCount 3, count 3 gives false and count 4 gives true.
    return count > maxCount;
  }
}
