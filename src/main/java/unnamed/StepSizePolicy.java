/*
 * Picks pool bucket sizes from a Bounds config: getNextSize steps to the next configured size, and
 * getBucket flags sizes at or above the default size.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class StepSizePolicy implements ProducerFactoryConfig {

  private final Bounds config;

  public StepSizePolicy() {
    this(new EmptyBounds());
  }

  @Override
  public BucketInfo getBucket(int size) {
    return BucketUtils.create(size, size >= config.getDefaultSize(), false);
  }

  /**
   * With sizes [16, 32, 64], 20 gives 32 and 64 gives Integer.MAX_VALUE; with no sizes, 20 gives
   * 21.
   */
  @Override
  public int getNextSize(int size) {
    int result = size + 1;

    List<Integer> step = config.getSizes();
    if (step != null && !step.isEmpty()) {
      for (int i = 0; i < step.size(); i++) {
        int s = step.get(i);
        // Takes the first larger entry in list order, so it is the next size only when the list is
        // ascending.
        if (s > size) {
          result = step.get(i);
          return result;
        }
      }
      result = Integer.MAX_VALUE;
    }

    return result;
  }

  public StepSizePolicy(Bounds config) {
    this.config = Preconditions.checkNotNull(config);
  }

  public interface Bounds {
    List<Integer> getSizes();
    int getDefaultSize();
  }

  public static class EmptyBounds implements Bounds {

    private EmptyBounds() {
    }

    @Override
    public List<Integer> getSizes() {
      return Collections.EMPTY_LIST;
    }

    @Override
    public int getDefaultSize() {
      return 0;
    }
  }

}
