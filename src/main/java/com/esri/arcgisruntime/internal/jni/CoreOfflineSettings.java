package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline settings object through its handle.
 */
public class CoreOfflineSettings {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineSettings fromPointer(long handle) {
    CoreOfflineSettings instance = null;
    if (handle != 0) {
      instance = new CoreOfflineSettings();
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
      System.err.println("Error - exception thrown in finalizer of CoreOfflineSettings.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreOfflineSettings() {
    handle = nativeCreate();
  }

  public Object b() {
    return nativeGetAttachmentSyncDirection(getHandle());
  }

  public CoreArray d() {
    return CoreArray.fromHandle(nativeGetOnlineLayers(getHandle()));
  }

  public CoreArray e() {
    return CoreArray.fromHandle(nativeGetOnlineTables(getHandle()));
  }

  public String f() {
    return nativeGetReferenceBasemapFilename(getHandle());
  }

  public Object g() {
    return nativeGetReturnLayerAttachmentOption(getHandle());
  }

  public boolean h() {
    return nativeGetReturnSchemaOnlyForEditableLayers(getHandle());
  }

  public static CoreOfflineSettings a(Object objectValue) {
    return CoreOfflineSettings.fromPointer(nativeGetOfflineSettings(objectValue));
  }

  private static native long nativeCreate();
  private static native Object nativeGetAttachmentSyncDirection(long handle);
  private static native long nativeGetOnlineLayers(long handle);
  private static native long nativeGetOnlineTables(long handle);
  private static native String nativeGetReferenceBasemapFilename(long handle);
  private static native Object nativeGetReturnLayerAttachmentOption(long handle);
  private static native boolean nativeGetReturnSchemaOnlyForEditableLayers(long handle);
  private static native long nativeGetOfflineSettings(Object objectValue);
}
