/*
 * Wraps a native KML viewpoint handle and reads its type, location, heading, pitch, range, roll
 * and altitude mode through native getters. New instances come from fromHandle, or from the
 * factory methods that build a look-at, a camera or a converted viewpoint natively and then wrap
 * the returned handle. Finalization calls release, which destroys the native object once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreKMLViewpoint {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Ensures the native viewpoint is destroyed only once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  /**
   * Native viewpoint handle; it is zero after release.
   */
  protected long handle;

  protected CoreKMLViewpoint() {

  }

  protected static native void nativeDestroy(long handle);

  private static native int nativeGetAltitudeMode(long handle);

  private static native long nativeCreateLookAtViewpoint(long locationHandle, double heading, double pitch,
      double range,
      int altitudeMode);

  private static native long nativeCreateCameraViewpoint(long locationHandle, double heading, double pitch,
      double roll,
      int altitudeMode);

  private static native long nativeCreateWithViewpoint(long viewpointHandle);

  private static native double nativeGetHeading(long handle);

  private static native long nativeGetLocation(long handle);

  private static native double nativeGetPitch(long handle);

  private static native double nativeGetRange(long handle);

  private static native double nativeGetRoll(long handle);

  private static native int nativeGetType(long handle);

  /**
   * Adopts a nonzero native handle in a new instance; a zero handle gives null, so the factory
   * methods return null whenever native creation yields 0.
   */
  public static CoreKMLViewpoint fromHandle(long handle) {
    if (handle != 0) {
      CoreKMLViewpoint coreKMLViewpoint = new CoreKMLViewpoint();
      if (coreKMLViewpoint.handle != 0) {
        nativeDestroy(coreKMLViewpoint.handle);
      }
      coreKMLViewpoint.handle = handle;
      return coreKMLViewpoint;
    }
    return null;
  }

  public KMLAltitudeMode getAltitudeMode() {
    return KMLAltitudeMode.fromValue(nativeGetAltitudeMode(this.getHandle()));
  }

  public long getHandle() {
    return handle;
  }

  public double getHeading() {
    return nativeGetHeading(this.getHandle());
  }

  /**
   * The native call returns a point handle, which CorePoint.fromHandle wraps.
   */
  public CorePoint getLocation() {
    return CorePoint.fromHandle(nativeGetLocation(this.getHandle()));
  }

  public double getPitch() {
    return nativeGetPitch(this.getHandle());
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() throws Throwable {
    try {
      release();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLViewpoint.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }

  }

  public double getRange() {
    return nativeGetRange(this.getHandle());
  }

  public double getRoll() {
    return nativeGetRoll(this.getHandle());
  }

  public ViewpointType getType() {
    return ViewpointType.fromValue(nativeGetType(this.getHandle()));
  }

  /**
   * A null location is sent as handle 0, but altitudeMode must not be null because getValue is
   * called on it directly.
   */
  public static CoreKMLViewpoint createLookAt(CorePoint location, double heading, double pitch, double range,
      KMLAltitudeMode altitudeMode) {

    long locationHandle = 0;
    if (location != null) {
      locationHandle = location.getHandle();
    }
    long viewpointHandle = nativeCreateLookAtViewpoint(locationHandle, heading, pitch, range,
        altitudeMode.getValue());
    return CoreKMLViewpoint.fromHandle(viewpointHandle);
  }

  /**
   * Same as createLookAt except that roll takes the place of range; altitudeMode must likewise be
   * non-null.
   */
  public static CoreKMLViewpoint createCamera(CorePoint location, double heading, double pitch, double roll,
      KMLAltitudeMode altitudeMode) {

    long locationHandle = 0;
    if (location != null) {
      locationHandle = location.getHandle();
    }
    long viewpointHandle = nativeCreateCameraViewpoint(locationHandle, heading, pitch, roll, altitudeMode.getValue());
    return CoreKMLViewpoint.fromHandle(viewpointHandle);
  }

  /**
   * Converts a general viewpoint into a KML viewpoint; a null input is sent as handle 0, and the
   * same variable then holds the new native handle.
   */
  public static CoreKMLViewpoint fromViewpoint(CoreViewpoint coreViewpoint) {

    long viewpointHandle = 0;
    if (coreViewpoint != null) {
      viewpointHandle = coreViewpoint.getHandle();
    }
    viewpointHandle = nativeCreateWithViewpoint(viewpointHandle);
    return CoreKMLViewpoint.fromHandle(viewpointHandle);
  }

  /**
   * Called from finalize; the compare-and-set lets native destruction happen only once, and
   * zeroing the handle marks this object as released.
   */
  private void release() {
    if (mDisposed.compareAndSet(false, true)) {

      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }
}
