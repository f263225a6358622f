/*
 * Reads a native direction maneuver through its handle: its text, duration, length, estimated
 * arrival time and the shift of that time, its from and to levels, its maneuver type, its
 * geometry, and arrays of its direction events and messages. Results are converted into Java
 * values, so dates become CoreDateTime, the type becomes DirectionManeuverType, and arrays become
 * CoreArray. The handle is released once, by dispose or by the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDirectionManeuver {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDirectionManeuver() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDirectionManeuver createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDirectionManeuver instance = new CoreDirectionManeuver();
    instance.setHandle(nativeHandle);
    return instance;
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

  private static native long nativeGetDirectionEvents(long handle);

  public CoreArray getDirectionEvents() {
    // The events come back as a CoreArray built by CoreArray.fromHandle.
    return CoreArray.fromHandle(nativeGetDirectionEvents(getHandle()));
  }

  private static native byte[] nativeGetDirectionText(long handle);

  public String getDirectionText() {
    // Decoded from UTF-8 bytes, and a null array gives null.
    byte[] bytes = nativeGetDirectionText(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeGetDuration(long handle);

  public double getDuration() {
    // Duration and length are raw doubles from native code, with no unit conversion in Java.
    return nativeGetDuration(getHandle());
  }

  private static native long nativeGetEstimatedArrivalTime(long handle);

  public CoreDateTime getEstimatedArrivalTime() {
    return CoreDateTime.createFromHandle(nativeGetEstimatedArrivalTime(getHandle()));
  }

  private static native double nativeGetEstimatedArrivalTimeShift(long handle);

  public double getEstimatedArrivalTimeShift() {
    return nativeGetEstimatedArrivalTimeShift(getHandle());
  }

  private static native int nativeGetFromLevel(long handle);

  public int getFromLevel() {
    // Levels are raw ints from native code, and nothing in Java checks or relates the from and to
    // values.
    return nativeGetFromLevel(getHandle());
  }

  private static native long nativeGetGeometry(long handle);

  public CoreGeometry getGeometry() {
    // Unlike the event geometry, this is wrapped as a general CoreGeometry through
    // CoreGeometry.createFromHandle, and a zero handle gives null.
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  private static native double nativeGetLength(long handle);

  public double getLength() {
    return nativeGetLength(getHandle());
  }

  private static native long nativeGetManeuverMessages(long handle);

  public CoreArray getManeuverMessages() {
    return CoreArray.fromHandle(nativeGetManeuverMessages(getHandle()));
  }

  private static native int nativeGetManeuverType(long handle);

  public DirectionManeuverType getManeuverType() {
    // The native int is mapped by DirectionManeuverType.fromValue, so it fails there if native
    // code returns a value that has no constant.
    return DirectionManeuverType.fromValue(nativeGetManeuverType(getHandle()));
  }

  private static native int nativeGetToLevel(long handle);

  public int getToLevel() {
    return nativeGetToLevel(getHandle());
  }
}
