// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of
// CoreMultipartBuilder.nativeGetParts. The engine gives every polygon/polyline builder a part
// collection; this returns a non-zero handle for it, whose other natives read defaults (no parts).
package com.esri.arcgisruntime.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMultipartBuilder.class)
public class ShadowCoreMultipartBuilder {

  /** Handle of the builder's part collection. */
  static final long PARTS_HANDLE = 1L;

  @Implementation
  protected static long nativeGetParts(long handle) {
    return PARTS_HANDLE;
  }
}
