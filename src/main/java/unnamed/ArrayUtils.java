package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;

import java.util.Arrays;

/**
 * 整型数组常见操作封装类。
 */
public class ArrayUtils {

	private static final int MIN_VALUE = 11;
	private static final int DEFAULT_VALUE = 100;

	/**
	 * 将数组中的小于临界值的数都替换为默认值。
	 * 
	 * @param array
	 *            需要被替换的数组
	 */
	public void replaceSmallValues(int[] array) {
		for (int i = 0; i < array.length; i++) {
			// Values below 11 are replaced by 100 in place; 11 itself is kept.
			if (array[i] < MIN_VALUE) {
				array[i] = DEFAULT_VALUE;
			}
		}
	}

	/**
	 * 在已经排好序的数组中查找给定值的位置。
	 * 
	 * @param prefixSums
	 *            已排序的数组
	 * @param timeMs
	 *            要查找的值
	 * @return 找到时返回其索引，否则返回小于该值的最大元素的索引（没有则为-1）
	 */
	public int lowerBoundIndex(int[] prefixSums, int timeMs) {
		int i = Arrays.binarySearch(prefixSums, timeMs);
		// On a miss, binarySearch returns -(insertion point)-1, so -i-1 is the insertion point and
		// one less is the largest smaller element. Example: searching 4 in {0,1,3,6,10} gives -4,
		// then 2. A value below the first element gives -1. The array must be sorted.
		return i < 0 ? -i - 1 - 1 : i;
	}

	/**
	 * 遍历数组做前缀和，获得前0..i项和数组，长度与原数组相同，例如：{1,2,3,4,5}做前缀和得到{0,1,3,6,10}
	 * 
	 * @param array
	 *            原数组
	 * @return 前缀和数组
	 */
	public int[] prefixSums(int[] array) {
		int[] prefixSums = new int[array.length];

		int sumSize = 0;
		for (int i = 0; i < array.length; i++) {
			// Each sum is stored before adding, so entry i excludes array[i] and the last element
			// never counts. Sums wrap on int overflow.
			prefixSums[i] = sumSize;
			sumSize += array[i];
		}

		return prefixSums;
	}

	/**
	 * 获得Bitmap的尺寸大小，兼容不同版本的Android系统
	 * 
	 * @param bitmap
	 *            Bitmap 对象
	 * @return Bitmap的尺寸
	 */
	@SuppressLint("NewApi")
	public int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		} else {
			// The estimate assumes 4 bytes per pixel, as for ARGB_8888.
			return bitmap.getWidth() * bitmap.getHeight() * 4;
		}
	}

	/**
	 * 计算一个整型一维数组的所有数据的和并返回。
	 * 
	 * @param array
	 *            整型一维数组
	 * @return 所有数据的和
	 */
	public int sum(int[] array) {
		int sum = 0;

		for (int i = 0; i < array.length; i++) {
			sum += array[i];
		}

		return sum;
	}

	/**
	 * 判断一个数是否落在两端点所确定的范围之外。任一端点为-1时返回true。<br/>
	 * endPoint1 <= endPoint2 时范围为[endPoint1, endPoint2]；否则范围为大于等于endPoint1或小于等于endPoint2的部分。
	 * 
	 * @param endPoint1
	 *            端点1
	 * @param endPoint2
	 *            端点2
	 * @param rate
	 *            被判断的数值
	 * @return 不属于设定范围返回true,否则（属于设定范围或者为端点值）返回false。
	 */
	public static boolean isOutOfRange(int endPoint1, int endPoint2, int rate) {
		if (endPoint1 == -1 || endPoint2 == -1) {
			// 端点无效
			return true;
		}
		boolean outOfRange = false;
		if (endPoint1 <= endPoint2) {
			if (rate < endPoint1 || rate > endPoint2) {
				outOfRange = true;
			}
		} else {
			// Reversed endpoints mean a wrapped range. For (300, 60), 100 is out while 350 and 30
			// are in.
			if (rate < endPoint1 && rate > endPoint2) {
				outOfRange = true;
			}
		}
		return outOfRange;
	}

}
