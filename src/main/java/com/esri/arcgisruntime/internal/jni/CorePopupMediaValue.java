/*
 * Keeps a Java owner for one native media value so its link URL, source URL, normalize field name
 * and tooltip field name can be set and read, and its field names fetched as a CoreVector. Every
 * accessor passes getHandle() to a private static native method. A wrapper comes either from the
 * public constructor, which creates a new native object, or from fromPointer, which adopts an
 * existing handle. Later, dispose or the finalizer destroys that native object once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup media value object through its handle.
 */
public class CorePopupMediaValue {

  static {
    // Runs when the class is initialized, so the runtime is set up before any native method of
    // this class is called.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Holds the native address; 0 means there is none, as after dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupMediaValue fromPointer(long handle) {
    CorePopupMediaValue instance = null;
    if (handle != 0) {
      instance = new CorePopupMediaValue();
      // The no-argument constructor has already created a native object through nativeCreate, so
      // it is destroyed before the adopted handle replaces it; without this step that object would
      // leak.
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
    // compareAndSet lets only the first of repeated or concurrent calls, including the
    // finalizer's, reach nativeDestroy.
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
      System.err.println("Error - exception thrown in finalizer of CorePopupMediaValue.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      // Reached whether or not dispose threw.
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePopupMediaValue() {
    handle = nativeCreate();
  }

  public void setLinkUrl(String text) {
    nativeSetLinkUrl(getHandle(), text);
  }

  public CoreVector getFieldNames() {
    return CoreVector.fromHandle(nativeGetFieldNames(getHandle()));
  }

  public void setNormalizeFieldName(String text) {
    nativeSetNormalizeFieldName(getHandle(), text);
  }

  public void setSourceUrl(String text) {
    nativeSetSourceUrl(getHandle(), text);
  }

  public String getLinkUrl() {
    return nativeGetLinkUrl(getHandle());
  }

  public void setTooltipFieldName(String text) {
    nativeSetTooltipFieldName(getHandle(), text);
  }

  public String getNormalizeFieldName() {
    return nativeGetNormalizeFieldName(getHandle());
  }

  public String getSourceUrl() {
    return nativeGetSourceUrl(getHandle());
  }

  public String getTooltipFieldName() {
    return nativeGetTooltipFieldName(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeSetLinkUrl(long handle, String text);
  private static native long nativeGetFieldNames(long handle);
  private static native void nativeSetNormalizeFieldName(long handle, String text);
  private static native void nativeSetSourceUrl(long handle, String text);
  private static native String nativeGetLinkUrl(long handle);
  private static native void nativeSetTooltipFieldName(long handle, String text);
  private static native String nativeGetNormalizeFieldName(long handle);
  private static native String nativeGetSourceUrl(long handle);
  private static native String nativeGetTooltipFieldName(long handle);
}
