/*
 * Wraps a native point cloud layer as a CoreLayer. It is created from an item or a URI string, or
 * adopted from an existing handle. The altitude offset is read and written through native calls,
 * and the URI comes back as UTF-8 bytes decoded to a string.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CorePointCloudLayer extends CoreLayer {

  private CorePointCloudLayer() {
  }

  /**
   * Adopts an existing native layer handle, and a zero handle yields null. Layer handles are
   * released through the inherited CoreLayer destroy routine.
   */
  public static CorePointCloudLayer fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePointCloudLayer result = new CorePointCloudLayer();
      if (result.handle != 0) {
        CoreLayer.nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateWithItem(long item);

  private static native long nativeCreateWithURI(String uri);

  private static native double nativeGetAltitudeOffset(long nativeHandle);

  private static native byte[] nativeGetURI(long nativeHandle);

  private static native void nativeSetAltitudeOffset(long nativeHandle, double value);

  public double getAltitudeOffset() {
    //invoke JNI and return the result
    return nativeGetAltitudeOffset(getHandle());
  }

  /**
   * Null bytes from the native side give a null URI. Otherwise the bytes are decoded as UTF-8.
   */
  public String getUri() {
    //invoke JNI and return the result
    byte[] uriBytes = nativeGetURI(getHandle());
    String uri = null;
    try {
      if (uriBytes != null) {
        uri = new String(uriBytes, "UTF-8");
      }
    } catch (UnsupportedEncodingException ioException) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ioException);
    }
    return uri;
  }

  public void setAltitudeOffset(double value) {
    //invoke JNI and update the backing property
    nativeSetAltitudeOffset(getHandle(), value);
  }

  public CorePointCloudLayer(CoreItem item) {
    // A null item is passed to the native constructor as handle zero.
    long itemHandle = (item != null) ? item.getHandle() : 0;
    handle = nativeCreateWithItem(itemHandle);
  }

  public CorePointCloudLayer(String uri) {
    handle = nativeCreateWithURI(uri);
  }
}
