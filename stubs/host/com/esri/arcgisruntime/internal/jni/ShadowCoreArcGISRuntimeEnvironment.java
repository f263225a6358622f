// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of
// CoreArcGISRuntimeEnvironment.nativeGetLicense. The engine always has a licence object; an
// unlicensed engine's one reads 0 for every field (DEVELOPER level, INVALID status), which the
// instrumented natives of CoreLicense already return. No key is made or accepted here.
package com.esri.arcgisruntime.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreArcGISRuntimeEnvironment.class)
public class ShadowCoreArcGISRuntimeEnvironment {

  /** Handle of the engine's (unlicensed) licence object. */
  static final long UNLICENSED_LICENSE_HANDLE = 1L;

  @Implementation
  protected static long nativeGetLicense() {
    return UNLICENSED_LICENSE_HANDLE;
  }
}
