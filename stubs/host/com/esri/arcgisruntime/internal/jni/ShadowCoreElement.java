// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreElement.
// The engine's values (strings, numbers, booleans, dictionaries, arrays) are held here as plain Java
// objects under handles; the other container shadows (CoreDictionary, CoreArray, CoreVector,
// CoreDateTime) keep theirs in the same table.
package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreElement.class)
public class ShadowCoreElement {

  private static final Map<Long, Object> VALUES = new ConcurrentHashMap<>();
  private static final AtomicLong NEXT = new AtomicLong(1000);

  /** Holds a value and gives its handle (0 for null). */
  static long put(Object value) {
    if (value == null) {
      return 0;
    }
    long handle = NEXT.incrementAndGet();
    VALUES.put(handle, value);
    return handle;
  }

  static Object get(long handle) {
    return handle == 0 ? null : VALUES.get(handle);
  }

  @Implementation
  protected static long nativeFromString(String string) {
    return put(string);
  }

  @Implementation
  protected static long nativeFromBool(boolean value) {
    return put(value);
  }

  @Implementation
  protected static long nativeFromFloat64(double value) {
    return put(value);
  }

  @Implementation
  protected static long nativeFromInt32(int value) {
    return put(value);
  }

  @Implementation
  protected static long nativeFromInt64(long value) {
    return put(value);
  }

  @Implementation
  protected static int nativeGetObjectType(long handle) {
    Object value = get(handle);
    ArrayBuilderType type = value instanceof String ? ArrayBuilderType.STRING
        : value instanceof Boolean ? ArrayBuilderType.BOOL
        : value instanceof Double ? ArrayBuilderType.FLOAT64
        : value instanceof Integer ? ArrayBuilderType.INT32
        : value instanceof Long ? ArrayBuilderType.INT64
        : value instanceof Map ? ArrayBuilderType.DICTIONARY
        : value instanceof List ? ArrayBuilderType.ARRAY : null;
    return type != null ? type.getValue() : 0;
  }

  @Implementation
  protected static byte[] nativeGetValueAsString(long handle) {
    Object value = get(handle);
    return value != null ? value.toString().getBytes(StandardCharsets.UTF_8) : null;
  }

  @Implementation
  protected static boolean nativeGetValueAsBool(long handle) {
    return Boolean.TRUE.equals(get(handle));
  }

  @Implementation
  protected static double nativeGetValueAsFloat64(long handle) {
    Object value = get(handle);
    return value instanceof Number ? ((Number) value).doubleValue() : 0;
  }

  @Implementation
  protected static int nativeGetValueAsInt32(long handle) {
    Object value = get(handle);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  @Implementation
  protected static long nativeGetValueAsInt64(long handle) {
    Object value = get(handle);
    return value instanceof Number ? ((Number) value).longValue() : 0;
  }

  @Implementation
  protected static long nativeGetValueAsDictionary(long handle) {
    return get(handle) instanceof Map ? handle : 0;
  }

  @Implementation
  protected static long nativeGetValueAsArray(long handle) {
    return get(handle) instanceof List ? handle : 0;
  }
}
