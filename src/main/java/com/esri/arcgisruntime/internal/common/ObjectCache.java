/*
 * A thin map wrapper from keys to values, backed by ConcurrentHashMap so threads can put, get and
 * remove concurrently.
 */
package com.esri.arcgisruntime.internal.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map from keys (native ids) to the objects kept for them.
 */
public final class ObjectCache<K, V> {

  /**
   * ConcurrentHashMap rejects null keys and values, so put, get or remove with a null key throws
   * NullPointerException.
   */
  private final Map<K, V> mObjects = new ConcurrentHashMap<>();

  public void put(K key, V value) {
    mObjects.put(key, value);
  }

  public V get(K key) {
    return mObjects.get(key);
  }

  public V remove(K key) {
    return mObjects.remove(key);
  }
}
