/*
 * Wraps a native licence info object that is built from JSON, either by the constructor or by
 * fromJSON, and turned back into JSON with toJSON. The native object is released once through
 * dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLicenseInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected long handle;

  /**
   * Stores whatever handle nativeCreateWithJSON returns, without the zero check that fromHandle
   * makes.
   */
  public CoreLicenseInfo(String json) {
    handle = nativeCreateWithJSON(json);
  }

  protected CoreLicenseInfo() {
  }

  /**
   * Wraps an existing native handle; 0 gives null.
   */
  public static CoreLicenseInfo fromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreLicenseInfo instance = new CoreLicenseInfo();
    instance.handle = nativeHandle;
    return instance;
  }

  public long getHandle() {
    return handle;
  }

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
    } finally {
      super.finalize();
    }
  }

  static String toString(byte[] utf8) {
    try {
      return utf8 != null ? new String(utf8, "UTF-8") : null;
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static native void nativeDestroy(long handle);

  private static native long nativeCreateWithJSON(String json);
  private static native long nativeFromJSON(String json);
  private static native byte[] nativeToJSON(long handle);

  /**
   * Unlike the constructor, a 0 handle from native yields null here instead of a wrapper holding
   * 0.
   */
  public static CoreLicenseInfo fromJSON(String json) {
    return fromHandle(nativeFromJSON(json));
  }

  /**
   * Native code returns UTF-8 bytes, which toString decodes; a null array gives a null string.
   */
  public String toJSON() {
    return toString(nativeToJSON(getHandle()));
  }
}
