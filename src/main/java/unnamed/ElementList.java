/*
 * Keeps a growable array of listeners together with a running count of the ones that are
 * ProgressListener instances. The constructor seeds exactly two entries. add and remove keep size
 * and specialCount in step. getElements exposes the raw backing array, and only its first
 * getSize() slots are valid.
 */
package unnamed;

import java.util.Arrays;

/**
 * ElementList，用于存储和管理 ExceptionalListener 对象的列表。
 * 支持元素的增加、删除和获取，并统计特殊元素（ProgressListener 类型的元素）的数量。
 */
public final class ElementList {
    /**
     * 存储监听器元素的数组。
     */
    private ExceptionalListener<? extends Promise<?>>[] elements;
    /**
     * 特殊元素（ProgressListener 类型的元素）的数量。
     */
    private int specialCount;
    /**
     * 当前列表中的元素数量。
     */
    private int size;

    /**
     * ElementList 类的构造方法，用于初始化监听器列表。
     *
     * @param element1 第一个监听器元素。
     * @param element2 第二个监听器元素。
     */
    public ElementList(
            ExceptionalListener<? extends Promise<?>> element1,
            ExceptionalListener<? extends Promise<?>> element2) {
        elements = new ExceptionalListener[2];
        elements[0] = element1;
        elements[1] = element2;
        size = 2;
        if (element1 instanceof ProgressListener) {
            specialCount++;
        }
        if (element2 instanceof ProgressListener) {
            specialCount++;
        }
    }

    /**
     * 向列表中添加一个监听器元素。
     *
     * @param element 要添加的监听器元素。
     */
    public void add(ExceptionalListener<? extends Promise<?>> element) {
        ExceptionalListener<? extends Promise<?>>[] elements = this.elements;
        int s = size;
        if (s == elements.length) {
            // Capacity doubles when the array is full: the initial 2 slots grow to 4, then 8, so
            // the third add copies the array once.
            elements = Arrays.copyOf(elements, s << 1);
            this.elements = elements;
        }
        elements[s] = element;
        this.size++;
        if (element instanceof ProgressListener) {
            specialCount++;
        }
    }

    /**
     * 获取列表中的监听器元素数组。
     *
     * @return 列表中的监听器元素数组。
     */
    public ExceptionalListener<? extends Promise<?>>[] getElements() {
        // This is the internal array, not a copy. Slots at index size and beyond are null, so
        // iterate only up to getSize().
        return elements;
    }

    /**
     * 获取特殊元素的数量。
     *
     * @return 特殊元素的数量。
     */
    public int getSpecialCount() {
        return specialCount;
    }

    /**
     * 从列表中删除一个监听器元素。
     *
     * @param element 要删除的监听器元素。
     */
    public void remove(ExceptionalListener<? extends Promise<?>> element) {
        ExceptionalListener<? extends Promise<?>>[] elements = this.elements;
        int s = size;
        for (int i = 0; i < s; i++) {
            // Matching is by identity (==), not equals, and only the first occurrence is removed.
            // An element that is not present leaves the list unchanged. Example: removing b from
            // [a,b,c] shifts c left, giving [a,c,null] with size 2.
            if (elements[i] == element) {
                int len = s - i - 1;
                if (len > 0) {
                    System.arraycopy(elements, i + 1, elements, i, len);
                }
                s--;
                elements[s] = null; // let gc do its work
                this.size = s;
                if (element instanceof ProgressListener) {
                    specialCount--;
                }
                break;
            }
        }
    }

    public int getSize() {
        return size;
    }
}
