/*
 * Small list statistics: trims that sort and keep the smallest values, plus sums and truncating
 * integer averages for Integer and Long lists. The trims sort the caller's list in place and may
 * return a subList view of it.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class StatsUtil {

	/**
	 * Keeps inSize minus the truncated inSize * (1 - strength) of the smallest values, so 10
	 * values with strength 0.5 keep the 5 smallest. When that count is 0 or the whole list, as
	 * with strength 0 or 1, the sorted list itself is returned.
	 */
	public static List trimLongList(List<Long> values, float strength) {
		int inSize = values.size();
		
		if (inSize <= 1) {
			return values;
		}
		
		Collections.sort(values, new Comparator<Long>() {
			@Override
			public int compare(Long o1, Long o2) {
				if (o1 > o2)
					return 1;
				else if (o1 < o2)
					return -1;
				return 0;
			}
		});
		
		int toRemove = inSize - (int) (inSize * (1 - strength));
		if (toRemove > 0 && toRemove < inSize) {
			values = values.subList(0, toRemove);
		}
		
		return values;
	}
	
	public static List trimIntList(List<Integer> values, float strength) {
		int inSize = values.size();
		
		if (inSize <= 1) {
			return values;
		}
		
		Collections.sort(values, new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				if (o1 > o2)
					return 1;
				else if (o1 < o2)
					return -1;
				return 0;
			}
		});
		
		int toRemove = inSize - (int) (inSize * (1 - strength));
		if (toRemove > 0 && toRemove < inSize) {
			values = values.subList(0, toRemove);
		}
		
		return values;
	}
	
	public static int sumInt(List<Integer> values) {
		int sum = 0;
		
		if (values == null)
			return 0;
		
		for (int value : values) {
			sum += value;
		}
		
		return sum;
	}

	/**
	 * Integer division truncates, so [1, 2] averages to 1; averageLong also narrows its long
	 * quotient to an int.
	 */
	public static int averageInt(List<Integer> values) {
		int listSize = values.size();
		
		if (listSize == 0)
			return 0;
		
		int sum = sumInt(values);
		int average = sum / listSize;
		
		return average;
	}
	
	public static long sumLong(List<Long> values) {
		long sum = 0;
		
		if (values == null)
			return 0;
		
		Iterator<Long> iterator = values.iterator();
		while (iterator.hasNext()) {
			sum += iterator.next().longValue();
		}
		
		return sum;
	}

	public static int averageLong(List<Long> values) {
		int listSize = values.size();
		
		if (listSize == 0)
			return 0;
		
		long sum = sumLong(values);
		int average = (int) (sum / listSize);
		
		return average;
	}
	
}
