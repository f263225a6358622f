// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreVector.
// A vector is a plain Java list held in ShadowCoreElement's table.
package com.esri.arcgisruntime.internal.jni;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreVector.class)
public class ShadowCoreVector {

  @SuppressWarnings("unchecked")
  private static List<Object> list(long handle) {
    Object value = ShadowCoreElement.get(handle);
    return value instanceof List ? (List<Object>) value : new ArrayList<>();
  }

  /**
   * The engine's vector is created for the element type passed here, but this stub ignores it, so
   * any Java value can be added to the list.
   */
  @Implementation
  protected static long nativeCreate(int arrayBuilderTypeEnumValue) {
    return ShadowCoreElement.put(new ArrayList<>());
  }

  @Implementation
  protected static long nativeGetSize(long nativeHandle) {
    return list(nativeHandle).size();
  }

  @Implementation
  protected static long nativeAt(long nativeHandle, long index) {
    return ShadowCoreElement.put(list(nativeHandle).get((int) index));
  }

  @Implementation
  protected static long nativeAdd(long nativeHandle, long elementNativeHandle) {
    List<Object> list = list(nativeHandle);
    list.add(ShadowCoreElement.get(elementNativeHandle));
    return list.size() - 1;
  }

  @Implementation
  protected static void nativeInsert(long nativeHandle, long index, long elementNativeHandle) {
    list(nativeHandle).add((int) index, ShadowCoreElement.get(elementNativeHandle));
  }

  @Implementation
  protected static void nativeRemove(long nativeHandle, long index) {
    list(nativeHandle).remove((int) index);
  }

  @Implementation
  protected static void nativeRemoveAll(long nativeHandle) {
    list(nativeHandle).clear();
  }
}
