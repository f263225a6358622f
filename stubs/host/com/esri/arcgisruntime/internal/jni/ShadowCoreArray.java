// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreArray.
// An array is a plain Java list held in ShadowCoreElement's table.
package com.esri.arcgisruntime.internal.jni;

import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreArray.class)
public class ShadowCoreArray {

  static List<?> list(long handle) {
    Object value = ShadowCoreElement.get(handle);
    return value instanceof List ? (List<?>) value : Collections.emptyList();
  }

  @Implementation
  protected static long nativeGetSize(long nativeHandle) {
    return list(nativeHandle).size();
  }

  @Implementation
  protected static boolean nativeIsEmpty(long nativeHandle) {
    return list(nativeHandle).isEmpty();
  }

  @Implementation
  protected static long nativeAt(long nativeHandle, long index) {
    return ShadowCoreElement.put(list(nativeHandle).get((int) index));
  }
}
