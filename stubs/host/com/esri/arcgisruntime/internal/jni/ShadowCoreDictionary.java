// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreDictionary.
// A dictionary is a plain Java map held in ShadowCoreElement's table; keys and values are elements there.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDictionary.class)
public class ShadowCoreDictionary {

  @SuppressWarnings("unchecked")
  private static Map<Object, Object> map(long handle) {
    Object value = ShadowCoreElement.get(handle);
    return value instanceof Map ? (Map<Object, Object>) value : new LinkedHashMap<>();
  }

  /**
   * The engine's dictionary is created for the key and value types passed here, but this stub
   * ignores both, so the map accepts keys and values of any Java type and never rejects a
   * mismatched one.
   */
  @Implementation
  protected static long nativeCreateWithKeyType(int keyType, int valueType) {
    return ShadowCoreElement.put(new LinkedHashMap<>());
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return map(handle).size();
  }

  @Implementation
  protected static boolean nativeContains(long handle, long key) {
    return map(handle).containsKey(ShadowCoreElement.get(key));
  }

  @Implementation
  protected static long nativeGetValue(long handle, long key) {
    return ShadowCoreElement.put(map(handle).get(ShadowCoreElement.get(key)));
  }

  @Implementation
  protected static boolean nativeInsert(long handle, long key, long value) {
    return map(handle).put(ShadowCoreElement.get(key), ShadowCoreElement.get(value)) == null;
  }

  @Implementation
  protected static boolean nativeRemove(long handle, long key) {
    return map(handle).remove(ShadowCoreElement.get(key)) != null;
  }

  @Implementation
  protected static void nativeRemoveAll(long handle) {
    map(handle).clear();
  }

  @Implementation
  protected static long nativeGetKeys(long handle) {
    return ShadowCoreElement.put(new ArrayList<>(map(handle).keySet()));
  }
}
