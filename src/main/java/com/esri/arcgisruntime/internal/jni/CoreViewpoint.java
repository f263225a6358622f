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

  public CoreViewpoint() {
    handle = nativeCreate();
  }

  public CoreCamera getCamera() {
    return CoreCamera.createFromHandle(nativeGetCamera(getHandle()));
  }

  public double getRotation() {
    return nativeGetRotation(getHandle());
  }

  public Object getTargetGeometry() {
    return nativeGetTargetGeometry(getHandle());
  }

  public double getTargetScale() {
    return nativeGetTargetScale(getHandle());
  }

  public Object getType() {
    return nativeGetType(getHandle());
  }

  public CoreDictionary getUnknownJson() {
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }

  public String toJson() {
    return nativeToJson(getHandle());
  }

  public static CoreViewpoint fromJson(String text) {
    return CoreViewpoint.fromPointer(nativeFromJson(text));
  }

  private static native long nativeCreate();
  private static native long nativeGetCamera(long handle);
  private static native double nativeGetRotation(long handle);
  private static native Object nativeGetTargetGeometry(long handle);
  private static native double nativeGetTargetScale(long handle);
  private static native Object nativeGetType(long handle);
  private static native long nativeGetUnknownJson(long handle);
  private static native long nativeGetUnsupportedJson(long handle);
  private static native String nativeToJson(long handle);
  private static native long nativeFromJson(String text);
}
