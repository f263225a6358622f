/*
 * Wraps a native camera described by a location with heading, pitch and roll, or by a
 * transformation matrix. Constructors create the native object and store its handle, which dispose
 * releases exactly once. The movement and rotation methods never change this camera: each returns
 * a new CoreCamera wrapping the handle native code returns, so chained calls such as moveTo
 * followed by elevate create several wrappers, each of which owns its own handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreCamera {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Creates no native object, so createFromHandle can adopt a handle without leaking one.
   */
  protected CoreCamera() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreCamera createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCamera instance = new CoreCamera();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(double value0, double value1, double value2, double value3, double value4, double value5);

  public CoreCamera(double value0, double value1, double value2, double value3, double value4, double value5) {
    // this() runs the empty protected constructor first; the handle is then set once from the
    // native call.
    this();
    setHandle(nativeCreateWith(value0, value1, value2, value3, value4, value5));
  }

  private static native long nativeCreateWith2(long value);

  public CoreCamera(CoreTransformationMatrix value) {
    this();
    // A null matrix is sent as handle 0.
    setHandle(nativeCreateWith2(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith3(long value0, double value1, double value2, double value3);

  public CoreCamera(CorePoint value0, double value1, double value2, double value3) {
    this();
    // A null location point is sent as handle 0.
    setHandle(nativeCreateWith3(value0 != null ? value0.getHandle() : 0, value1, value2, value3));
  }

  private static native long nativeCreateWith4(long value0, double value1, double value2, double value3, double value4);

  public CoreCamera(CorePoint value0, double value1, double value2, double value3, double value4) {
    this();
    // Same as the three-angle constructor, with one more numeric argument passed through
    // unchanged.
    setHandle(nativeCreateWith4(value0 != null ? value0.getHandle() : 0, value1, value2, value3, value4));
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  private static native long nativeElevate(long handle, double value);

  public CoreCamera elevate(double value) {
    // The result is a new camera; this camera keeps its handle, and both wrappers need disposing
    // separately.
    return CoreCamera.createFromHandle(nativeElevate(getHandle(), value));
  }

  private static native double nativeGetHeading(long handle);

  public double getHeading() {
    return nativeGetHeading(getHandle());
  }

  private static native long nativeGetLocation(long handle);

  public CorePoint getLocation() {
    // Each call wraps the location handle returned by native code in a new CorePoint.
    return CorePoint.fromHandle(nativeGetLocation(getHandle()));
  }

  private static native double nativeGetPitch(long handle);

  public double getPitch() {
    return nativeGetPitch(getHandle());
  }

  private static native double nativeGetRoll(long handle);

  public double getRoll() {
    return nativeGetRoll(getHandle());
  }

  private static native long nativeGetTransformationMatrix(long handle);

  public CoreTransformationMatrix getTransformationMatrix() {
    // Wraps the returned handle via CoreTransformationMatrix.fromPointer.
    return CoreTransformationMatrix.fromPointer(nativeGetTransformationMatrix(getHandle()));
  }

  private static native long nativeMoveForward(long handle, double value);

  public CoreCamera moveForward(double value) {
    // Like elevate, returns a new camera and leaves this one unchanged; null if native code
    // returns 0.
    return CoreCamera.createFromHandle(nativeMoveForward(getHandle(), value));
  }

  private static native long nativeMoveTo(long handle, long value);

  public CoreCamera moveTo(CorePoint value) {
    // A null target point is sent as handle 0.
    return CoreCamera.createFromHandle(nativeMoveTo(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeMoveToward(long handle, long value0, double value1);

  public CoreCamera moveToward(CorePoint value0, double value1) {
    return CoreCamera.createFromHandle(nativeMoveToward(getHandle(), value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native long nativeRotateAround(long handle, long value0, double value1, double value2, double value3);

  public CoreCamera rotateAround(CorePoint value0, double value1, double value2, double value3) {
    // A null point is sent as handle 0; the three numbers are passed on unchanged and the result
    // is a new camera.
    return CoreCamera.createFromHandle(nativeRotateAround(getHandle(), value0 != null ? value0.getHandle() : 0, value1, value2, value3));
  }

  private static native long nativeRotateTo(long handle, double value0, double value1, double value2);

  public CoreCamera rotateTo(double value0, double value1, double value2) {
    return CoreCamera.createFromHandle(nativeRotateTo(getHandle(), value0, value1, value2));
  }

  private static native long nativeZoomToward(long handle, long value0, double value1);

  public CoreCamera zoomToward(CorePoint value0, double value1) {
    // Same new-camera pattern as moveToward, with a null point sent as handle 0.
    return CoreCamera.createFromHandle(nativeZoomToward(getHandle(), value0 != null ? value0.getHandle() : 0, value1));
  }
}
