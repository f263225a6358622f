package com.esri.arcgisruntime.internal.jni;

/**
 * Point builder whose native handle is the nativeHandle field inherited from CoreGeometryBuilder.
 */
public class CorePointBuilder extends CoreGeometryBuilder {

  private CorePointBuilder() {
  }

  /**
   * Adopts the native handle without copying it. Returns null for 0, and any prior handle is
   * released through CoreGeometryBuilder.nativeDestroy.
   */
  public static CorePointBuilder fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePointBuilder result = new CorePointBuilder();
      if (result.handle != 0) {
        CoreGeometryBuilder.nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native double nativeGetM(long nativeHandle);

  private static native double nativeGetX(long nativeHandle);

  private static native double nativeGetY(long nativeHandle);

  private static native double nativeGetZ(long nativeHandle);

  private static native void nativeSetM(long nativeHandle, double m);

  private static native void nativeSetX(long nativeHandle, double x);

  private static native void nativeSetXY(long nativeHandle, double x, double y);

  private static native void nativeSetY(long nativeHandle, double y);

  private static native void nativeSetZ(long nativeHandle, double z);

  public void setM(double value) {
    //invoke JNI and update the backing property
    nativeSetM(getHandle(), value);
  }

  public void setY(double value) {
    //invoke JNI and update the backing property
    nativeSetY(getHandle(), value);
  }

  public void setZ(double value) {
    //invoke JNI and update the backing property
    nativeSetZ(getHandle(), value);
  }

  public double getM() {
    //invoke JNI and return the result
    return nativeGetM(getHandle());
  }

  public double getX() {
    //invoke JNI and return the result
    return nativeGetX(getHandle());
  }

  public double getY() {
    //invoke JNI and return the result
    return nativeGetY(getHandle());
  }

  public double getZ() {
    //invoke JNI and return the result
    return nativeGetZ(getHandle());
  }

  private static native long nativeCreateFromPoint(long point);

  private static native long nativeCreateFromSpatialReference(long spatialReference);

  /**
   * A null point reaches native code as handle 0.
   */
  public CorePointBuilder(CorePoint point) {
    long pointHandle = (point != null) ? point.getHandle() : 0;
    handle = nativeCreateFromPoint(pointHandle);
  }

  /**
   * Sets both coordinates in one native call rather than calling setX and then setY.
   */
  public void setXY(double x, double y) {
    //invoke JNI and update the backing property
    nativeSetXY(getHandle(), x, y);
  }

  /**
   * A null spatial reference reaches native code as handle 0.
   */
  public CorePointBuilder(CoreSpatialReference spatialReference) {
    long spatialReferenceHandle = (spatialReference != null) ? spatialReference.getHandle() : 0;
    handle = nativeCreateFromSpatialReference(spatialReferenceHandle);
  }

  public void setX(double value) {
    //invoke JNI and update the backing property
    nativeSetX(getHandle(), value);
  }

}
