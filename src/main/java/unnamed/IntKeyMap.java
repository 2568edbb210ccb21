/*
 * Map contract with primitive int keys that mirrors java.util.Map, adding typed array export and
 * iteration over entries; each Entry exposes its key and value and lets the value be replaced.
 */
package unnamed;

import java.util.Collection;

public abstract interface IntKeyMap<V>
{
  public abstract Iterable<Entry<V>> entries();
  
  public abstract V[] toArray(Class<V> type);
  
  public abstract int[] keys();
  
  public abstract void clear();
  
  public abstract boolean containsValue(V value);
  
  public abstract V put(int key, V value);
  
  public abstract void putAll(IntKeyMap<V> other);
  
  public abstract V get(int key);
  
  public abstract boolean isEmpty();
  
  public abstract boolean containsKey(int key);
  
  public abstract V remove(int key);
  
  public abstract int size();
  
  public abstract Collection<V> values();
  
  public abstract interface Entry<V>
  {
    public abstract int getKey();
    
    public abstract void setValue(V value);
    
    public abstract V value();
  }
}
