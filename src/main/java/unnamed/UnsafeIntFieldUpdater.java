/*
 * Implements AtomicIntegerFieldUpdater by resolving a field's memory offset once and doing every
 * read, write and CAS through Unsafe at that offset. Callers must pass instances of tClass,
 * because the offset is used without checking the instance's type.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import sun.misc.Unsafe;

public final class UnsafeIntFieldUpdater<T> extends AtomicIntegerFieldUpdater<T> {
    private final long fieldOffset;
    private final Unsafe unsafe;

    public UnsafeIntFieldUpdater(Unsafe unsafe,
                                 Class<? super T> tClass,
                                 String fieldName) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on tClass itself, not inherited ones, and
        // throws NoSuchFieldException otherwise.
        Field field = tClass.getDeclaredField(fieldName);
        int modifiers = field.getModifiers();
        if ((!Modifier.isVolatile(modifiers))) {
            throw new IllegalArgumentException("Must be volatile");
        }
        this.unsafe = unsafe;
        fieldOffset = unsafe.objectFieldOffset(field);
    }

    @Override
    public boolean compareAndSet(T instance, int expectIntValue, int newIntValue) {
        return unsafe.compareAndSwapInt(instance, fieldOffset, expectIntValue, newIntValue);
    }

    @Override
    public boolean weakCompareAndSet(T instance, int expectIntValue, int newIntValue) {
        // Uses the same strong CAS as compareAndSet.
        return unsafe.compareAndSwapInt(instance, fieldOffset, expectIntValue, newIntValue);
    }

    @Override
    public void set(T instance, int newIntValue) {
        unsafe.putIntVolatile(instance, fieldOffset, newIntValue);
    }

    @Override
    public void lazySet(T instance, int newIntValue) {
        // An ordered store that is not immediately visible to other threads, unlike set's volatile
        // store.
        unsafe.putOrderedInt(instance, fieldOffset, newIntValue);
    }

    @Override
    public int get(T instance) {
        return unsafe.getIntVolatile(instance, fieldOffset);
    }
}
