/*
 * Wraps a native WFS layer description and reads its name, title, description, extent, keywords
 * and spatial references on demand, with nothing cached on the Java side. Array and envelope
 * results come back as wrappers built from native handles by CoreArray.fromHandle and
 * CoreEnvelope.createFromHandle. The wrapper owns its handle and frees it once, through dispose or
 * the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native wfs layer info object through its handle.
 */
public class CoreWFSLayerInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Stays 0 for instances made without a native object and after dispose; the getters pass it to
   * native code without any Java-side check.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWFSLayerInfo createFromHandle(long handle) {
    CoreWFSLayerInfo instance = null;
    if (handle != 0) {
      instance = new CoreWFSLayerInfo();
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
    // The atomic flag, not the handle value, guards the destroy, so concurrent calls to dispose
    // and finalize free the native object at most once.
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
      // Exceptions are logged instead of thrown, so super.finalize always runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreWFSLayerInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreWFSLayerInfo() {
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CoreArray getKeywords() {
    return CoreArray.fromHandle(nativeGetKeywords(getHandle()));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreArray getSpatialReferences() {
    return CoreArray.fromHandle(nativeGetSpatialReferences(getHandle()));
  }

  public String getTitle() {
    return nativeGetTitle(getHandle());
  }

  private static native String nativeGetDescription(long handle);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetKeywords(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetSpatialReferences(long handle);
  private static native String nativeGetTitle(long handle);
}
