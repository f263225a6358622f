/*
 * Reads a fixed set of sync capability flags from a native object. Each getter is one native call
 * on the stored handle, with nothing cached in Java. Instances come from fromPointer, because the
 * constructor is protected, and no method here changes the flags. A caller may free the native
 * object early with dispose; the finalizer then does nothing, and any getter called afterwards
 * passes handle 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native sync capabilities object through its handle.
 */
public class CoreSyncCapabilities {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer read by every getter; 0 after dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSyncCapabilities fromPointer(long handle) {
    CoreSyncCapabilities instance = null;
    // A 0 pointer yields null, so callers must check the result before calling any getter.
    if (handle != 0) {
      instance = new CoreSyncCapabilities();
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
    // compareAndSet makes repeated dispose calls, and the finalizer after them, do nothing.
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
      System.err.println("Error - exception thrown in finalizer of CoreSyncCapabilities.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreSyncCapabilities() {
  }

  public boolean isSupportsAsync() {
    // The flags are independent calls, so reading several of them means several native round trips
    // against the same handle.
    return nativeIsSupportsAsync(getHandle());
  }

  public boolean isSupportsAttachmentsSyncDirection() {
    return nativeIsSupportsAttachmentsSyncDirection(getHandle());
  }

  public boolean isSupportsRegisteringExistingData() {
    return nativeIsSupportsRegisteringExistingData(getHandle());
  }

  public boolean isSupportsRollbackOnFailure() {
    return nativeIsSupportsRollbackOnFailure(getHandle());
  }

  public boolean isSupportsSyncDirectionControl() {
    return nativeIsSupportsSyncDirectionControl(getHandle());
  }

  public boolean isSupportsSyncModelGeodatabase() {
    return nativeIsSupportsSyncModelGeodatabase(getHandle());
  }

  public boolean isSupportsSyncModelLayer() {
    return nativeIsSupportsSyncModelLayer(getHandle());
  }

  public boolean isSupportsSyncModelNone() {
    // Each sync model has its own query, one for each CoreSyncModel constant; nothing here
    // combines them into a single CoreSyncModel value.
    return nativeIsSupportsSyncModelNone(getHandle());
  }

  public boolean isSupportsUtilityNetworkSystem() {
    return nativeIsSupportsUtilityNetworkSystem(getHandle());
  }

  private static native boolean nativeIsSupportsAsync(long handle);
  private static native boolean nativeIsSupportsAttachmentsSyncDirection(long handle);
  private static native boolean nativeIsSupportsRegisteringExistingData(long handle);
  private static native boolean nativeIsSupportsRollbackOnFailure(long handle);
  private static native boolean nativeIsSupportsSyncDirectionControl(long handle);
  private static native boolean nativeIsSupportsSyncModelGeodatabase(long handle);
  private static native boolean nativeIsSupportsSyncModelLayer(long handle);
  private static native boolean nativeIsSupportsSyncModelNone(long handle);
  private static native boolean nativeIsSupportsUtilityNetworkSystem(long handle);
}
