/*
 * Stores header name/value pairs so that lookups ignore ASCII letter case, keeping the same
 * HeaderEntry objects in two linked structures. Each entry sits in a singly linked chain in one of
 * 17 hash buckets, newest first, which get, getAll and removeAll walk. It also sits in a circular
 * doubly linked list through the head sentinel, kept in insertion order, which names, entries,
 * isEmpty and the iterator walk. Adds go through addEntry and name removals go through removeAll,
 * which update both structures together, and clear resets both. add, set and setAll lowercase the
 * name before storing it.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

/**
 * 大小写兼容的Headers字段模型,采用hash桶数组实现
 */
public class CaseInsensitiveHeaders extends Headers{
    private static final int BUCKET_COUNT = 17;
    private final HeaderEntry[] buckets = new HeaderEntry[BUCKET_COUNT];

    /**
     * Sentinel of the insertion-order list. It is never placed in a bucket, so its hash of -1 is
     * never compared, and an empty instance has head linked to itself.
     */
    private final HeaderEntry head = new HeaderEntry(-1, null, null);

    public CaseInsensitiveHeaders() {
        this.head.before = this.head.after = this.head;
    }

    /**
     * Walks the insertion-order list from the sentinel. Returned entries are the live HeaderEntry
     * objects, so setValue on them changes these headers, and removal is not supported.
     */
    public final class HeaderIterator implements Iterator<Map.Entry<String, String>> {
        private HeaderEntry current;
        private HeaderIterator(){
            current = head;
        }

        public boolean hasNext() {
            return current.after != head;
        }

        public Map.Entry<String, String> next() {
            current = current.after;
            // Past the last entry, current wraps back to the sentinel, which marks exhaustion.
            if(current == head){
                throw new NoSuchElementException();
            }
            return current;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * One header: bucketNext links it within its bucket chain, and before/after link it in the
     * insertion-order list.
     */
    public static final class HeaderEntry implements Map.Entry<String, String>{

        public final String name;
        public String value;

        public final int hash;

        public HeaderEntry bucketNext;

        public HeaderEntry before, after;

        public HeaderEntry(int hash, String name, String value) {
            this.hash = hash;
            this.name = name;
            this.value = value;
        }

        /**
         * Splices this entry in just ahead of existingEntry, so passing head appends it at the end
         * of the circular list.
         */
        public void insertBefore(HeaderEntry existingEntry) {
            after = existingEntry;
            before = existingEntry.before;
            before.after = this;
            after.before = this;
        }

        @Override
        public String getKey() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        /**
         * Detaches this entry from the insertion-order list only. Its own before/after still point
         * at the old neighbours, and the bucket chain is left to the caller.
         */
        public void unlink() {
            HeaderEntry before = this.before;
            before.after = after;
            after.before = before;
        }

        @Override
        public String setValue(String value) {
            // Rejects null and runs the value through HeaderValidator before replacing it,
            // returning the previous value.
            if (value == null) {
                throw new NullPointerException("value");
            }
            HeaderValidator.checkValue(value);
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        @Override
        public String toString() {
            return name + '=' + value;
        }
    }

    /**
     * Compares from the last character backwards and folds only ASCII 'A'-'Z' by adding 32, so
     * non-ASCII letters must match exactly. Strings of different length never match.
     */
    private static boolean equalsIgnoreCase(String name1, String name2) {
        final int nameLen = name1.length();
        if (nameLen != name2.length()) {
            return false;
        }
        for (int i = nameLen-1; i >= 0; i --) {
            char c1 = name1.charAt(i);
            char c2 = name2.charAt(i);
            if (c1 != c2) {
                if (c1 >= 'A' && c1 <= 'Z') {
                    c1 += 32;
                }
                if (c2 >= 'A' && c2 <= 'Z') {
                    c2 += 32;
                }
                if (c1 != c2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * hash算法
     */
    private static int hashIgnoreCase(final String name) {
        // Folds ASCII uppercase and mixes characters from last to first. For example, "Ab" gives
        // 98, then 31*98+97 = 3135, the same as "ab" or "AB".
        int hash = 0;
        for (int i = name.length() - 1 ; i >= 0 ; i --) {
            char c = name.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                c += 32;
            }
            // hash * 31 + ascii
            hash = 31 * hash + c;
        }

        // Makes the result non-negative so bucketIndex stays in 0..16. Negatives are negated, and
        // Integer.MIN_VALUE, whose negation overflows back to itself, becomes Integer.MAX_VALUE;
        // zero stays zero.
        if (hash > 0) {
            return hash;
        } else if (hash == Integer.MIN_VALUE) {
            return Integer.MAX_VALUE;
        } else {
            return -hash;
        }
    }

    private static int bucketIndex(int hash) {
        // Example: 3135 % 17 = 7, so "Ab" lives in bucket 7.
        return hash % BUCKET_COUNT;
    }

    /**
     * Pushes the new entry on the front of its bucket chain and appends it to the insertion-order
     * list, so chains hold the newest entry first.
     */
    private void addEntry(int hash, int index, String name, String value) {
        HeaderEntry e = buckets[index];
        HeaderEntry newEntry;
        buckets[index] = newEntry = new HeaderEntry(hash, name, value);
        newEntry.bucketNext = e;
        newEntry.insertBefore(head);
    }


    private void removeAll(int hash, int index, String name) {
        // case 1: 删除hash匹配的头， 存在next结点的情况，此时只需要将next接点设为头部就行
        // case 2: 删除hash匹配的头，不存在next结点的情况，此时hash桶为空
        // case 3: 在bucketNext循环中删除

        HeaderEntry e = buckets[index];
        if (e == null) {
            return;
        }
        // Strips matching entries from the front of the chain, moving the bucket head past each
        // one. If the whole chain matches, the bucket is emptied and the method returns.
        while (e.hash == hash && equalsIgnoreCase(name, e.name)) {
            e.unlink();
            e = e.bucketNext;
            if (e == null) {
                buckets[index] = null;
                return;
            }
            buckets[index] = e;
        }
        // 依次查找,只删除name一致的结点
        for (;;) {
            // e stays the last kept entry. On a match the next entry is bypassed without advancing
            // e, so consecutive matches are all removed.
            HeaderEntry next = e.bucketNext;
            if (next == null) {
                break;
            }
            if (next.hash == hash && equalsIgnoreCase(name, next.name)) {
                e.bucketNext = next.bucketNext;
                next.unlink();
            } else {
                e = next;
            }
        }
    }

    private static String valueToString(Object v) {
        if (v == null) {
            return null;
        }
        return v.toString();
    }


    @Override
    public Set<String> names() {
        // TreeSet sorts the names and drops exact duplicates. It compares case-sensitively, so
        // names stored in different case through addAll appear separately.
        Set<String> ret = new TreeSet<String>();
        for (HeaderEntry e = head.after; e != head; e = e.after) {
            ret.add(e.name);
        }
        return ret;
    }

    @Override
    public Headers remove(String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        // Lowercasing does not change matching, since the hash and the comparison already ignore
        // case.
        name = name.toLowerCase();
        int hash = hashIgnoreCase(name);
        removeAll(hash, bucketIndex(hash), name);
        return this;
    }
    @Override
    public Headers addAll(String name, Iterable<?> values) {
        // Unlike add, the name is stored as given rather than lowercased, and it is checked with
        // checkValue. Each value is validated before its entry is added.
        HeaderValidator.checkValue(name);
        final int h = hashIgnoreCase(name);
        final int i = bucketIndex(h);
        for (Object v: values) {
            String vstr = valueToString(v);
            HeaderValidator.checkValue(vstr);
            addEntry(h, i, name, vstr);
        }
        return this;
    }

    @Override
    public Headers add(String name, Object value) {
        name = name.toLowerCase();
        HeaderValidator.checkName(name);
        String strVal = valueToString(value);
        HeaderValidator.checkValue(strVal);
        int h = hashIgnoreCase(name);
        int i = bucketIndex(h);
        addEntry(h, i, name, strVal);
        return this;
    }

    @Override
    public Headers clear() {

        // Resetting the bucket heads and the sentinel links drops every entry at once. The old
        // entries keep their links but are no longer reachable from this object.
        for (int i = 0; i < buckets.length; i ++) {
            buckets[i] = null;
        }
        // Clear the linked list.
        head.before = head.after = head;
        return this;
    }

    @Override
    public boolean contains(String name) {
        // True only when get finds a matching entry whose value is not null.
        return get(name) != null;
    }

    @Override
    public Headers setAll(String name, Iterable<?> values) {
        if (values == null) {
            throw new NullPointerException("values");
        }
        name = name.toLowerCase();
        HeaderValidator.checkName(name);
        int h = hashIgnoreCase(name);
        int i = bucketIndex(h);
        // Old values are removed first, so only the new ones remain under this name.
        removeAll(h, i, name);
        for (Object v: values) {
            // Adding stops at the first null value: later values are ignored, while earlier ones
            // stay added.
            if (v == null) {
                break;
            }
            String strVal = valueToString(v);
            HeaderValidator.checkValue(strVal);
            addEntry(h, i, name, strVal);
        }
        return this;
    }

    @Override
    public boolean isEmpty() {
        return head == head.after;
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        return new HeaderIterator();
    }

    @Override
    public Headers set(String name, Object value) {
        name = name.toLowerCase();
        HeaderValidator.checkName(name);
        String strVal = valueToString(value);
        HeaderValidator.checkValue(strVal);
        int h = hashIgnoreCase(name);
        int i = bucketIndex(h);
        // Removing and then adding moves the name to the end of the insertion order.
        removeAll(h, i, name);
        addEntry(h, i, name, strVal);
        return this;
    }

    @Override
    public List<Map.Entry<String, String>> entries() {
        // The list holds the live entries, not copies.
        List<Map.Entry<String, String>> all =
                new LinkedList<Map.Entry<String, String>>();
        HeaderEntry e = head.after;
        while (e != head) {
            all.add(e);
            e = e.after;
        }
        return all;
    }

    @Override
    public String get(String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        int h = hashIgnoreCase(name);
        int i = bucketIndex(h);
        // Chains hold the newest entry first, so for a repeated name this returns the value added
        // most recently.
        HeaderEntry e = buckets[i];
        while (e != null) {
            if (e.hash == h && equalsIgnoreCase(name, e.name)) {
                return e.value;
            }
            e = e.bucketNext;
        }
        return null;
    }

    @Override
    public List<String> getAll(String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        LinkedList<String> values = new LinkedList<String>();

        int h = hashIgnoreCase(name);
        int i = bucketIndex(h);
        HeaderEntry e = buckets[i];
        while (e != null) {
            if (e.hash == h && equalsIgnoreCase(name, e.name)) {
                // addFirst reverses the newest-first chain, so values come back in the order they
                // were added.
                values.addFirst(e.value);
            }
            e = e.bucketNext;
        }
        return values;
    }
}
