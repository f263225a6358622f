/*
 * Wraps a native viewpoint, which can be built from a center and scale, an envelope, or latitude,
 * longitude and scale, each optionally with rotation or a camera, or parsed from JSON. Every
 * constructor passes wrapped arguments as raw handles, substituting 0 for a null CorePoint,
 * CoreEnvelope or CoreCamera, and native code decides what such a viewpoint holds. Getters return
 * the camera, rotation, target geometry, scale, type and leftover JSON dictionaries, wrapping
 * handles in new objects, and toJson and fromJson convert to and from text.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native viewpoint object through its handle.
 */
public class CoreViewpoint {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreViewpoint fromPointer(long handle) {
    // fromJson relies on this to return null when the native parse returns a zero handle.
    CoreViewpoint instance = null;
    if (handle != 0) {
      instance = new CoreViewpoint();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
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
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreViewpoint.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreViewpoint() {
  }

  public CoreCamera getCamera() {
    return CoreCamera.createFromHandle(nativeGetCamera(getHandle()));
  }

  public double getRotation() {
    return nativeGetRotation(getHandle());
  }

  public CoreGeometry getTargetGeometry() {
    return CoreGeometry.createFromHandle(nativeGetTargetGeometry(getHandle()));
  }

  public double getTargetScale() {
    return nativeGetTargetScale(getHandle());
  }

  public CoreViewpointType getType() {
    // The int type code is mapped by CoreViewpointType.fromValue.
    return CoreViewpointType.fromValue(nativeGetType(getHandle()));
  }

  public CoreDictionary getUnknownJson() {
    // Unknown and unsupported JSON come back as separate CoreDictionary wrappers, each from its
    // own native call.
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }

  public String toJson() {
    return nativeToJson(getHandle());
  }

  public static CoreViewpoint fromJson(String text) {
    // Static factory because it has no receiver handle: the text goes to native code and the
    // result is adopted by fromPointer, so a zero result returns null rather than a wrapper.
    return CoreViewpoint.fromPointer(nativeFromJson(text));
  }

  public CoreViewpoint(CorePoint center, double scale) {
    // A null center is sent as handle 0 rather than throwing here.
    handle = nativeCreateWithCenterScale(center != null ? center.getHandle() : 0, scale);
  }

  public CoreViewpoint(CorePoint center, double scale, CoreCamera camera) {
    // Camera is optional in the same way as center: null becomes 0.
    handle = nativeCreateWithCenterScaleCamera(center != null ? center.getHandle() : 0, scale, camera != null ? camera.getHandle() : 0);
  }

  public CoreViewpoint(CorePoint center, double scale, double rotation) {
    // Same center and scale as the two-argument form, with rotation added as a raw double.
    handle = nativeCreateWithCenterScaleRotation(center != null ? center.getHandle() : 0, scale, rotation);
  }

  public CoreViewpoint(CorePoint center, double scale, double rotation, CoreCamera camera) {
    handle = nativeCreateWithCenterScaleRotationCamera(center != null ? center.getHandle() : 0, scale, rotation, camera != null ? camera.getHandle() : 0);
  }

  public CoreViewpoint(CoreEnvelope envelope) {
    // Envelope-based forms follow the center forms: a null envelope or camera becomes 0, and
    // rotation here is named in degrees.
    handle = nativeCreateWithEnvelope(envelope != null ? envelope.getHandle() : 0);
  }

  public CoreViewpoint(CoreEnvelope envelope, CoreCamera camera) {
    handle = nativeCreateWithEnvelopeCamera(envelope != null ? envelope.getHandle() : 0, camera != null ? camera.getHandle() : 0);
  }

  public CoreViewpoint(CoreEnvelope envelope, double rotationDeg) {
    // rotationDeg is forwarded unchanged; no normalization such as wrapping 370 to 10 happens on
    // the Java side.
    handle = nativeCreateWithEnvelopeRotationDeg(envelope != null ? envelope.getHandle() : 0, rotationDeg);
  }

  public CoreViewpoint(CoreEnvelope envelope, double rotationDeg, CoreCamera camera) {
    handle = nativeCreateWithEnvelopeRotationDegCamera(envelope != null ? envelope.getHandle() : 0, rotationDeg, camera != null ? camera.getHandle() : 0);
  }

  public CoreViewpoint(double latitude, double longitude, double scale) {
    // Latitude comes before longitude in this constructor and in the native call, so swapping them
    // silently builds a different viewpoint.
    handle = nativeCreateWithLatitudeLongitudeScale(latitude, longitude, scale);
  }

  public CoreViewpoint(double latitude, double longitude, double scale, CoreCamera camera) {
    // Only the camera can be null here; the coordinates and scale are primitive doubles.
    handle = nativeCreateWithLatitudeLongitudeScaleCamera(latitude, longitude, scale, camera != null ? camera.getHandle() : 0);
  }

  private static native long nativeGetCamera(long handle);
  private static native double nativeGetRotation(long handle);
  private static native long nativeGetTargetGeometry(long handle);
  private static native double nativeGetTargetScale(long handle);
  private static native int nativeGetType(long handle);
  private static native long nativeGetUnknownJson(long handle);
  private static native long nativeGetUnsupportedJson(long handle);
  private static native String nativeToJson(long handle);
  private static native long nativeFromJson(String text);
  private static native long nativeCreateWithCenterScale(long center, double scale);
  private static native long nativeCreateWithCenterScaleCamera(long center, double scale, long camera);
  private static native long nativeCreateWithCenterScaleRotation(long center, double scale, double rotation);
  private static native long nativeCreateWithCenterScaleRotationCamera(long center, double scale, double rotation, long camera);
  private static native long nativeCreateWithEnvelope(long envelope);
  private static native long nativeCreateWithEnvelopeCamera(long envelope, long camera);
  private static native long nativeCreateWithEnvelopeRotationDeg(long envelope, double rotationDeg);
  private static native long nativeCreateWithEnvelopeRotationDegCamera(long envelope, double rotationDeg, long camera);
  private static native long nativeCreateWithLatitudeLongitudeScale(double latitude, double longitude, double scale);
  private static native long nativeCreateWithLatitudeLongitudeScaleCamera(double latitude, double longitude, double scale, long camera);
}
