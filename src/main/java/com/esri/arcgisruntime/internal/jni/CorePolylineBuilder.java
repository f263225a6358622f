/*
 * Creates native polyline builders, starting either from an existing Polyline2 or from a spatial
 * reference. It can also adopt an existing handle. The handle belongs to the CoreGeometryBuilder
 * hierarchy, whose destroy routine releases it.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePolylineBuilder extends CoreMultipartBuilder {

  private CorePolylineBuilder() {
  }

  /**
   * Adopts an existing builder handle, and a zero handle yields null. Cleanup goes through the
   * CoreGeometryBuilder destroy routine.
   */
  public static CorePolylineBuilder fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePolylineBuilder result = new CorePolylineBuilder();
      if (result.handle != 0) {
        CoreGeometryBuilder.nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateFromPolyline(long polyline);

  private static native long nativeCreateFromSpatialReference(long spatialReference);

  public CorePolylineBuilder(Polyline2 polyline) {
    // A null polyline is passed to the native constructor as handle zero.
    long polylineHandle = (polyline != null) ? polyline.getHandle() : 0;
    handle = nativeCreateFromPolyline(polylineHandle);
  }

  public CorePolylineBuilder(CoreSpatialReference spatialReference) {
    // A null spatial reference is passed to the native constructor as handle zero.
    long spatialReferenceHandle = (spatialReference != null) ? spatialReference.getHandle() : 0;
    handle = nativeCreateFromSpatialReference(spatialReferenceHandle);
  }

}
