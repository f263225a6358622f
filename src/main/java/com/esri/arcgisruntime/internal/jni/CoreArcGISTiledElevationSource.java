/*
 * Wraps a native tiled elevation source. The public constructors each create a new native object:
 * an empty one, one from an item, or one from a URI string. fromHandle instead adopts an existing
 * handle. The getters pass the handle to native code and wrap or UTF-8-decode what comes back.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreArcGISTiledElevationSource extends CoreElevationSource {

  public static CoreArcGISTiledElevationSource fromHandle(long handle) {
    CoreArcGISTiledElevationSource result;
    if (handle != 0) {
      result = new CoreArcGISTiledElevationSource();
      // The public no-argument constructor has already created a native object through
      // nativeCreate; it is destroyed here before the given handle replaces it, so that object is
      // not left without an owner.
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = handle;
    } else {
      result = null;
    }
    return result;
  }

  public CoreItem getItem() {
    // The returned item handle is wrapped by CoreItem.fromHandle; the wrapper type does not change
    // with the source.
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public String getURI() {
    byte[] chars = nativeGetURI(getHandle());
    String string;
    if (chars != null) {
      try {
        // Native code returns the URI as UTF-8 bytes, and null bytes give a null string.
        string = new String(chars, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    } else {
      string = null;
    }
    return string;
  }

  private static native long nativeCreate();
  private static native long nativeCreateWithItem(long itemHandle);
  private static native long nativeCreateWithURI(String arcGISTiledURI);
  private static native long nativeGetItem(long obj);
  private static native byte[] nativeGetURI(long obj);

  public CoreArcGISTiledElevationSource() {
    handle = nativeCreate();
  }

  public CoreArcGISTiledElevationSource(CoreItem arcGISTiledLayerItem) {
    // A null item is passed to native code as handle 0.
    handle = nativeCreateWithItem(arcGISTiledLayerItem != null ? arcGISTiledLayerItem.getHandle() : 0);
  }

  public CoreArcGISTiledElevationSource(String arcGISTiledURI) {
    handle = nativeCreateWithURI(arcGISTiledURI);
  }

}
