/*
 * Describes one native popup media item: title, caption, a CorePopupMediaType and a
 * CorePopupMediaValue. Getters and setters forward the handle to static native methods. The value
 * crosses as a handle, with null sent as 0, and comes back wrapped by
 * CorePopupMediaValue.fromPointer. createFromHandle builds through the public constructor, so it
 * destroys that constructor's native object before adopting the given handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup media object through its handle.
 */
public class CorePopupMedia {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupMedia createFromHandle(long handle) {
    CorePopupMedia instance = null;
    if (handle != 0) {
      instance = new CorePopupMedia();
      // Without this destroy, the native media made by the constructor would lose its only owner
      // when the handle field is overwritten.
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
      System.err.println("Error - exception thrown in finalizer of CorePopupMedia.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePopupMedia() {
    handle = nativeCreate();
  }

  /**
   * A null value sends handle 0; the passed wrapper keeps its own handle and is not disposed here.
   */
  public void setValue(CorePopupMediaValue popupMediaValue) {
    nativeSetValue(getHandle(), popupMediaValue != null ? popupMediaValue.getHandle() : 0);
  }

  public void setCaption(String text) {
    nativeSetCaption(getHandle(), text);
  }

  public String getCaption() {
    return nativeGetCaption(getHandle());
  }

  public void setTitle(String text) {
    nativeSetTitle(getHandle(), text);
  }

  public String getTitle() {
    return nativeGetTitle(getHandle());
  }

  /**
   * Any native code outside 0 to 4 and -1 makes fromValue throw UnsupportedOperationException.
   */
  public CorePopupMediaType getType() {
    return CorePopupMediaType.fromValue(nativeGetType(getHandle()));
  }

  /**
   * Each call asks the native side again; nothing is cached in this wrapper.
   */
  public CorePopupMediaValue getValue() {
    return CorePopupMediaValue.fromPointer(nativeGetValue(getHandle()));
  }

  /**
   * type must be non-null, and UNKNOWN sends -1 to the native setter.
   */
  public void setType(CorePopupMediaType type) {
    nativeSetType(getHandle(), type.getValue());
  }

  private static native long nativeCreate();
  private static native void nativeSetValue(long handle, long popupMediaValue);
  private static native void nativeSetCaption(long handle, String text);
  private static native String nativeGetCaption(long handle);
  private static native void nativeSetTitle(long handle, String text);
  private static native String nativeGetTitle(long handle);
  private static native int nativeGetType(long handle);
  private static native long nativeGetValue(long handle);
  private static native void nativeSetType(long handle, int type);
}
