// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CoreDateTime.
// A date-time is its milliseconds since the epoch, held in ShadowCoreElement's table.
package com.esri.arcgisruntime.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreDateTime.class)
public class ShadowCoreDateTime {

  @Implementation
  protected static long nativeFromMillis(long value) {
    return ShadowCoreElement.put(value);
  }

  @Implementation
  protected static long nativeGetMilliseconds(long handle) {
    Object value = ShadowCoreElement.get(handle);
    return value instanceof Long ? (Long) value : 0;
  }
}
