/*
 * Seek map with one window and a fixed list of seek points: getSeekPoints returns the same list
 * for any time, getIndexForTime always gives -1 and getTimeUs always gives 0.
 */
package unnamed;

import java.util.List;

public final class SingleSegmentSeekMap implements SegmentSeekMap {

  private final List<SeekPoint> entries;
  public SingleSegmentSeekMap(List<SeekPoint> entries) {
    this.entries = entries;
  }

  @Override
  public List<SeekPoint> getSeekPoints(long timeUs) {
      return entries;
  }

  @Override
  public int getIndexForTime(long timeUs) {
    return -1;
  }

  @Override
  public long getTimeUs(int index) {
    return 0;
  }

  @Override
  public int getWindowCount() {
    return 1;
  }
}
