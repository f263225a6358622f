/*
 * Wraps a native polygon handle as a CoreMultipart and converts it to a polyline through a native
 * call, which Polyline2 then wraps.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePolygon extends CoreMultipart {

  private CorePolygon() {
  }

  public static CorePolygon fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePolygon result = new CorePolygon();
      if (result.handle != 0) {
        CoreGeometry.nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native long nativeToPolyline(long nativeHandle);

  /**
   * The handle returned by the native conversion is passed to Polyline2.fromHandle.
   */
  public Polyline2 toPolyline() {
    long polyline = nativeToPolyline(getHandle());
    return Polyline2.fromHandle(polyline);
  }
}
