// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of CorePortal.
// The engine's portal keeps the URL it is made with (the Java layer does the portal's requests and
// keeps its info itself).
package com.esri.arcgisruntime.internal.jni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePortal.class)
public class ShadowCorePortal {

  @Implementation
  protected static long nativeCreateWithURL(String url) {
    return ShadowCoreElement.put(new StringBuilder(url));
  }

  @Implementation
  protected static String nativeGetURL(long handle) {
    Object url = ShadowCoreElement.get(handle);
    return url != null ? url.toString() : null;
  }
}
