/*
 * Exposes read-only views of native offline settings: attachment sync direction, the returned
 * attachment option, online layers and tables, a reference basemap filename and a schema-only
 * flag. Int results go through the fromValue lookups of CoreAttachmentSyncDirection and
 * CoreReturnLayerAttachmentOption, and handle results go through CoreArray.fromHandle. Every
 * getter reads through getHandle, so calls made after dispose pass 0 to the native methods.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline settings object through its handle.
 */
public class CoreOfflineSettings {

  static {
    // Runs once when the class is initialized, which happens before any of its static or native
    // methods can be called.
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
    // The flag is set before nativeDestroy runs, so even if destroying throws, neither a later
    // dispose nor the finalizer will try again.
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

  protected CoreOfflineSettings() {
  }

  public CoreAttachmentSyncDirection getAttachmentSyncDirection() {
    return CoreAttachmentSyncDirection.fromValue(nativeGetAttachmentSyncDirection(getHandle()));
  }

  /**
   * Nothing is cached on the Java side; this and getOnlineTables go back to the native object on
   * every call.
   */
  public CoreArray getOnlineLayers() {
    return CoreArray.fromHandle(nativeGetOnlineLayers(getHandle()));
  }

  public CoreArray getOnlineTables() {
    return CoreArray.fromHandle(nativeGetOnlineTables(getHandle()));
  }

  public String getReferenceBasemapFilename() {
    return nativeGetReferenceBasemapFilename(getHandle());
  }

  public CoreReturnLayerAttachmentOption getReturnLayerAttachmentOption() {
    return CoreReturnLayerAttachmentOption.fromValue(nativeGetReturnLayerAttachmentOption(getHandle()));
  }

  public boolean getReturnSchemaOnlyForEditableLayers() {
    return nativeGetReturnSchemaOnlyForEditableLayers(getHandle());
  }

  private static native int nativeGetAttachmentSyncDirection(long handle);
  private static native long nativeGetOnlineLayers(long handle);
  private static native long nativeGetOnlineTables(long handle);
  private static native String nativeGetReferenceBasemapFilename(long handle);
  private static native int nativeGetReturnLayerAttachmentOption(long handle);
  private static native boolean nativeGetReturnSchemaOnlyForEditableLayers(long handle);
}
