// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of
// CoreMapView.nativeGetLocationDisplay. The engine gives every map view a location display
// object; this returns a non-zero handle for it, whose other natives read defaults.
package com.esri.arcgisruntime.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMapView.class)
public class ShadowCoreMapView {

  /** Handle of the map view's location display object. */
  static final long LOCATION_DISPLAY_HANDLE = 1L;

  @Implementation
  protected static long nativeGetLocationDisplay(long handle) {
    return LOCATION_DISPLAY_HANDLE;
  }
}
