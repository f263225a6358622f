/*
 * Wraps a native licence result handle. It offers the overall status as a CoreLicenseStatus and
 * the per-extension statuses as a CoreDictionary, both fetched from native code on each call.
 * Instances come only from fromHandle, and dispose or the finalizer releases the native object
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLicenseResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * The first dispose call wins; later or concurrent calls skip nativeDestroy.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected long handle;

  protected CoreLicenseResult() {
  }

  /**
   * Wraps an existing native handle; 0 gives null.
   */
  public static CoreLicenseResult fromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreLicenseResult instance = new CoreLicenseResult();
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
    // Exceptions from dispose propagate out of finalize after super.finalize runs.
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  /**
   * Decodes UTF-8 bytes and passes null through; the catch is not expected to run because every
   * Java platform supports UTF-8.
   */
  static String toString(byte[] utf8) {
    try {
      return utf8 != null ? new String(utf8, "UTF-8") : null;
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static native void nativeDestroy(long handle);

  private static native long nativeGetExtensionsStatus(long handle);
  private static native int nativeGetLicenseStatus(long handle);

  /**
   * Extension name to licence status value.
   */
  public CoreDictionary getExtensionsStatus() {
    return CoreDictionary.createFromHandle(nativeGetExtensionsStatus(getHandle()));
  }

  public CoreLicenseStatus getLicenseStatus() {
    return CoreLicenseStatus.fromValue(nativeGetLicenseStatus(getHandle()));
  }
}
