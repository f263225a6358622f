/*
 * Holds a native view label properties object with two flags, labeling enabled and animation
 * enabled, each read and written through native calls on the handle. Objects are made either by
 * the public constructors, which create a new native object, or by fromPointer, which adopts an
 * existing handle. Release follows the shared pattern of a once-only dispose backed by the
 * finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native view label properties object through its handle.
 */
public class CoreViewLabelProperties {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreViewLabelProperties fromPointer(long handle) {
    CoreViewLabelProperties instance = null;
    if (handle != 0) {
      // The public no-argument constructor already creates a native object, so fromPointer
      // destroys that fresh handle before adopting the given one; otherwise it would be left with
      // no owner.
      instance = new CoreViewLabelProperties();
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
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
      System.err.println("Error - exception thrown in finalizer of CoreViewLabelProperties.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreViewLabelProperties() {
    // The flags start at whatever nativeCreate sets.
    handle = nativeCreate();
  }

  public boolean isAnimationEnabled() {
    return nativeIsAnimationEnabled(getHandle());
  }

  public boolean isLabelingEnabled() {
    return nativeIsLabelingEnabled(getHandle());
  }

  public void setAnimationEnabled(boolean flag) {
    nativeSetAnimationEnabled(getHandle(), flag);
  }

  public void setLabelingEnabled(boolean flag) {
    nativeSetLabelingEnabled(getHandle(), flag);
  }

  public CoreViewLabelProperties(boolean labelingEnabled, boolean animationEnabled) {
    // Both flags are set at creation, labeling first and animation second, matching the native
    // function's parameters.
    handle = nativeCreateWithLabelingEnabledAnimationEnabled(labelingEnabled, animationEnabled);
  }

  private static native long nativeCreate();
  private static native boolean nativeIsAnimationEnabled(long handle);
  private static native boolean nativeIsLabelingEnabled(long handle);
  private static native void nativeSetAnimationEnabled(long handle, boolean flag);
  private static native void nativeSetLabelingEnabled(long handle, boolean flag);
  private static native long nativeCreateWithLabelingEnabledAnimationEnabled(boolean labelingEnabled, boolean animationEnabled);
}
