/*
 * Wraps a native licence handle and exposes its properties by querying native code on each call.
 * Int codes become enums through their fromValue lookups, and returned handles become wrapper
 * objects. Instances come only from fromHandle, and dispose or the finalizer releases the native
 * object once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLicense {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Lets only the first dispose call reach nativeDestroy, whether it comes from user code or the
   * finalizer.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected long handle;

  protected CoreLicense() {
  }

  /**
   * Wraps an existing native handle; 0 gives null.
   */
  public static CoreLicense fromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreLicense instance = new CoreLicense();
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
    // Exceptions from dispose are not caught here; the finally block still runs super.finalize.
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /**
   * Decodes native UTF-8 bytes, and null stays null. Every Java platform must support UTF-8, so
   * the catch is not expected to run.
   */
  static String toString(byte[] utf8) {
    try {
      return utf8 != null ? new String(utf8, "UTF-8") : null;
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static native void nativeDestroy(long handle);

  private static native long nativeGetExpiry(long handle);
  private static native long nativeGetExtensions(long handle);
  private static native boolean nativeGetIsPermanent(long handle);
  private static native int nativeGetLicenseLevel(long handle);
  private static native int nativeGetLicenseStatus(long handle);
  private static native int nativeGetLicenseType(long handle);

  public CoreDateTime getExpiry() {
    return CoreDateTime.createFromHandle(nativeGetExpiry(getHandle()));
  }

  public CoreArray getExtensions() {
    return CoreArray.fromHandle(nativeGetExtensions(getHandle()));
  }

  public boolean isPermanent() {
    return nativeGetIsPermanent(getHandle());
  }

  /**
   * A code with no matching constant, for example 5, makes CoreLicenseLevel.fromValue throw
   * UnsupportedOperationException.
   */
  public CoreLicenseLevel getLicenseLevel() {
    return CoreLicenseLevel.fromValue(nativeGetLicenseLevel(getHandle()));
  }

  public CoreLicenseStatus getLicenseStatus() {
    return CoreLicenseStatus.fromValue(nativeGetLicenseStatus(getHandle()));
  }

  public CoreLicenseType getLicenseType() {
    return CoreLicenseType.fromValue(nativeGetLicenseType(getHandle()));
  }
}
