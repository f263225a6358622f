// Stand-in for the map engine (native runtimecore, not rebuilt): Robolectric shadow of
// CoreLoadableImage. An image the engine names by URI (e.g. an item's thumbnail) is that URI, held in
// ShadowCoreElement's table; loading it is not stood in for.
package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLoadableImage.class)
public class ShadowCoreLoadableImage {

  @Implementation
  protected static byte[] nativeGetURI(long paramLong) {
    Object uri = ShadowCoreElement.get(paramLong);
    return uri instanceof String ? ((String) uri).getBytes(StandardCharsets.UTF_8) : null;
  }
}
