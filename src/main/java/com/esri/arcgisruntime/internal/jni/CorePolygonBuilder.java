/*
 * Creates native polygon builders, starting either from an existing polygon or from a spatial
 * reference. It can convert the builder's current shape to a polyline. The handle belongs to the
 * CoreGeometryBuilder hierarchy, whose destroy routine fromHandle uses.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePolygonBuilder extends CoreMultipartBuilder {

  private CorePolygonBuilder() {
  }

  /**
   * Adopts an existing builder handle, and a zero handle yields null. Cleanup goes through the
   * CoreGeometryBuilder destroy routine.
   */
  public static CorePolygonBuilder fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePolygonBuilder result = new CorePolygonBuilder();
      if (result.handle != 0) {
        CoreGeometryBuilder.nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateFromPolygon(long polygon);

  private static native long nativeCreateFromSpatialReference(long spatialReference);

  private static native long nativeToPolyline(long nativeHandle);

  public CorePolygonBuilder(CorePolygon polygon) {
    // A null polygon is passed to the native constructor as handle zero.
    long polygonHandle = (polygon != null) ? polygon.getHandle() : 0;
    handle = nativeCreateFromPolygon(polygonHandle);
  }

  public CorePolygonBuilder(CoreSpatialReference spatialReference) {
    long spatialReferenceHandle = (spatialReference != null) ? spatialReference.getHandle() : 0;
    handle = nativeCreateFromSpatialReference(spatialReferenceHandle);
  }

  public Polyline2 toPolyline() {
    // The conversion works from the builder's native state at the time of the call, and the
    // resulting handle is wrapped by Polyline2.fromHandle.
    long polyline = nativeToPolyline(getHandle());
    return Polyline2.fromHandle(polyline);
  }
}
