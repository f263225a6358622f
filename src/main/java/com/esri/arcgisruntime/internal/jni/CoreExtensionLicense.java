/*
 * Adopts a native extension license handle and reads its expiry, permanence, status and name
 * through static native calls. fromHandle is the only way shown to get an instance. dispose or
 * finalize frees the native object once, guarded by an atomic flag.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreExtensionLicense {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected long handle;

  protected CoreExtensionLicense() {
  }

  /**
   * Wraps an existing native handle; 0 gives null.
   */
  public static CoreExtensionLicense fromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExtensionLicense instance = new CoreExtensionLicense();
    // Assigns the field directly, since no native object was made by the protected constructor.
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

  /**
   * Decodes native UTF-8 bytes and maps null to null. An encoding failure surfaces as
   * IllegalStateException rather than the ArcGISRuntimeException used by sibling classes.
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
  private static native boolean nativeGetIsPermanent(long handle);
  private static native int nativeGetLicenseStatus(long handle);
  private static native byte[] nativeGetName(long handle);

  public CoreDateTime getExpiry() {
    // A zero expiry handle from native code gives null.
    return CoreDateTime.createFromHandle(nativeGetExpiry(getHandle()));
  }

  public boolean isPermanent() {
    return nativeGetIsPermanent(getHandle());
  }

  public CoreLicenseStatus getLicenseStatus() {
    // The native integer is mapped through CoreLicenseStatus.fromValue.
    return CoreLicenseStatus.fromValue(nativeGetLicenseStatus(getHandle()));
  }

  public String getName() {
    return toString(nativeGetName(getHandle()));
  }
}
