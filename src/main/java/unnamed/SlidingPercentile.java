/*
 * Keeps a sliding window of weighted float samples whose total weight is capped at maxWeight, and
 * answers weighted percentile queries over it. addSample trims the oldest weight first, so it
 * needs the list in insertion order. getPercentile needs the list in value order. sortMode records
 * the current order, so a sort runs only when the other method ran last. Removed Sample objects go
 * into a small pool for reuse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SlidingPercentile {

    private static final int SORT_NONE = -1;
    private static final int SORT_BY_VALUE = 0;
    private static final int SORT_BY_INDEX = 1;
    private static final int MAX_POOL_SIZE = 5;
    private static final Comparator<Sample> INDEX_COMPARATOR = (a, b) -> a.index - b.index;
    private static final Comparator<Sample> VALUE_COMPARATOR = (a, b) -> Float.compare(a.value, b.value);

    private final int maxWeight;
    private final Sample[] samplePool;
    private final ArrayList<Sample> samples;

    private int sortMode;
    private int totalWeight;
    private int nextIndex;
    private int poolSize;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
        this.samplePool = new Sample[MAX_POOL_SIZE];
        this.samples = new ArrayList<>();
        this.sortMode = SORT_NONE;
    }

    private void sortByIndex() {
        if (sortMode != SORT_BY_INDEX) {
            Collections.sort(samples, INDEX_COMPARATOR);
            sortMode = SORT_BY_INDEX;
        }
    }

    private void sortByValue() {
        if (sortMode != SORT_BY_VALUE) {
            Collections.sort(samples, VALUE_COMPARATOR);
            sortMode = SORT_BY_VALUE;
        }
    }

    public void addSample(int weight, float value) {
        // Insertion order puts the oldest sample at index 0 for the trimming loop below.
        sortByIndex();

        // 从样本池获取 Sample 对象
        Sample sample;
        if (poolSize > 0) {
            sample = samplePool[--poolSize];
        } else {
            sample = new Sample();
        }
        sample.index = nextIndex++;
        sample.weight = weight;
        sample.value = value;
        samples.add(sample);
        totalWeight += weight;

        // 如果总权重超过最大权重，移除最旧的样本
        while (totalWeight > maxWeight) {
            int excessWeight = totalWeight - maxWeight;
            Sample oldest = samples.get(0);
            if (oldest.weight <= excessWeight) {
                totalWeight -= oldest.weight;
                samples.remove(0);
                // The pool holds at most five samples; any further removed samples are simply
                // dropped.
                if (poolSize < MAX_POOL_SIZE) {
                    samplePool[poolSize++] = oldest;
                }
            } else {
                oldest.weight -= excessWeight;
                totalWeight -= excessWeight;
            }
        }
    }

    public float getPercentile(float percentile) {
        sortByValue();
        // Example: values 1, 3 and 7 with weights 2, 5 and 3, and percentile 0.5, give a target of
        // 5. The running sum reaches 7 at value 3, which is returned.
        float targetWeight = percentile * totalWeight;
        int accumulatedWeight = 0;
        for (int i = 0; i < samples.size(); i++) {
            Sample sample = samples.get(i);
            accumulatedWeight += sample.weight;
            if (accumulatedWeight >= targetWeight) {
                return sample.value;
            }
        }
        // Reached for an empty window, which gives NaN. It is also reached when the target exceeds
        // the total, as with a percentile above 1, which gives the largest value.
        return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
    }

    public static class Sample {
        public int index;
        public int weight;
        public float value;

        /**
         * Private, so only SlidingPercentile creates samples.
         */
        private Sample() {
            // 私有构造函数
        }
    }

}
