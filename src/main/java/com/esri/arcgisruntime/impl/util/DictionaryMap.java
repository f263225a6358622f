/*
 * Presents a core dictionary as a java.util.Map. Every read converts the key with ArrayConverter,
 * queries the dictionary and converts the answer back, while put, remove and clear change the
 * dictionary directly. The mode is fixed in the constructor, and each method checks mLocal first,
 * so a null dictionary sends all work to a LinkedHashMap kept in insertion order. entrySet builds
 * its iterator from the dictionary's key array and sends entry edits and removals back through put
 * and remove.
 */
package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreElement;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A Map over a core dictionary. Keys and values are converted with ArrayConverter on each read; put and
 * remove write through to the dictionary. When the core gave no dictionary at all (no engine behind the
 * natives), the entries are kept in this map itself.
 */
public class DictionaryMap<K, V> extends AbstractMap<K, V> {

  private final CoreDictionary mCoreDictionary;
  /**
   * Non-null exactly when mCoreDictionary is null, and in that case it is the only store.
   */
  private final Map<K, V> mLocal;

  public DictionaryMap(CoreDictionary coreDictionary) {
    mCoreDictionary = coreDictionary;
    mLocal = coreDictionary == null ? new LinkedHashMap<>() : null;
  }

  public CoreDictionary getInternal() {
    return mCoreDictionary;
  }

  /**
   * Drops values read before an edit. Every read goes to the core dictionary, so there is nothing to drop.
   */
  public void clearCache() {
  }

  @Override
  public int size() {
    if (mLocal != null) {
      return mLocal.size();
    }
    return mCoreDictionary != null ? (int) mCoreDictionary.getSize() : 0;
  }

  @Override
  public boolean containsKey(Object key) {
    if (mLocal != null) {
      return mLocal.containsKey(key);
    }
    return mCoreDictionary != null && mCoreDictionary.contains(ArrayConverter.toCoreElement(key));
  }

  @Override
  public V get(Object key) {
    if (mLocal != null) {
      return mLocal.get(key);
    }
    // Checking first means a missing key returns null without asking the dictionary for a value.
    if (!containsKey(key)) {
      return null;
    }
    return ArrayConverter.fromCoreElement(mCoreDictionary.getValue(ArrayConverter.toCoreElement(key)));
  }

  @Override
  public V put(K key, V value) {
    if (mLocal != null) {
      return mLocal.put(key, value);
    }
    // The old value is read before the edit so it can be returned as Map.put requires; it is null
    // if the key was absent.
    V previous = get(key);
    CoreElement coreKey = ArrayConverter.toCoreElement(key);
    // Removing an existing entry first means insert always meets an absent key.
    if (mCoreDictionary.contains(coreKey)) {
      mCoreDictionary.remove(coreKey);
    }
    mCoreDictionary.insert(coreKey, ArrayConverter.toCoreElement(value));
    return previous;
  }

  @Override
  public V remove(Object key) {
    if (mLocal != null) {
      return mLocal.remove(key);
    }
    // Read before removal because the value is gone afterwards; an absent key gives null and the
    // remove still runs.
    V previous = get(key);
    if (mCoreDictionary != null) {
      mCoreDictionary.remove(ArrayConverter.toCoreElement(key));
    }
    return previous;
  }

  @Override
  public void clear() {
    if (mLocal != null) {
      mLocal.clear();
      return;
    }
    if (mCoreDictionary != null) {
      mCoreDictionary.removeAll();
    }
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    if (mLocal != null) {
      return mLocal.entrySet();
    }
    return new AbstractSet<Entry<K, V>>() {
      @Override
      public int size() {
        return DictionaryMap.this.size();
      }

      @Override
      public Iterator<Entry<K, V>> iterator() {
        // Keys and their count are read once, when iteration starts; hasNext compares the index
        // against that fixed count.
        final CoreArray keys = mCoreDictionary != null ? mCoreDictionary.getKeys() : null;
        final long size = keys != null ? keys.getSize() : 0;
        return new Iterator<Entry<K, V>>() {
          private long mIndex;
          private K mLastKey;

          @Override
          public boolean hasNext() {
            return mIndex < size;
          }

          @Override
          public Entry<K, V> next() {
            if (!hasNext()) {
              throw new NoSuchElementException();
            }
            CoreElement coreKey = keys.getElementAt(mIndex++);
            K key = ArrayConverter.fromCoreElement(coreKey);
            // The value is looked up with the core key the array returned, not with a reconverted
            // Java key.
            V value = ArrayConverter.fromCoreElement(mCoreDictionary.getValue(coreKey));
            mLastKey = key;
            return new SimpleEntry<K, V>(key, value) {
              @Override
              public V setValue(V newValue) {
                // Writes through to the dictionary first, then updates this entry's own copy so
                // getValue agrees.
                DictionaryMap.this.put(getKey(), newValue);
                return super.setValue(newValue);
              }
            };
          }

          @Override
          public void remove() {
            // Set only by next and cleared after a removal, so calling remove twice in a row, or
            // before next, throws.
            if (mLastKey == null) {
              throw new IllegalStateException();
            }
            DictionaryMap.this.remove(mLastKey);
            mLastKey = null;
          }
        };
      }
    };
  }
}
