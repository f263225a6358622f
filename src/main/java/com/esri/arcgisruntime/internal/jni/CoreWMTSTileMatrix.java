/*
 * Wraps a native tile-matrix object held by a long handle and reads its id, decoded from UTF-8
 * bytes, and its scale denominator as a double. fromHandle adopts an existing handle and returns
 * null for 0. The finalizer releases the native object once through dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreWMTSTileMatrix {

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreWMTSTileMatrix() {
  }

  /**
   * Pointer to the native object; dispose resets it to 0.
   */
  protected long handle;

  // Wraps an existing native handle; a zero handle yields null.
  public static CoreWMTSTileMatrix fromHandle(long handle) {
    CoreWMTSTileMatrix ret;
    if (handle != 0) {
      ret = new CoreWMTSTileMatrix();
      if (ret.handle != 0) {
        nativeDestroy(ret.handle);
      }
      ret.handle = handle;
    } else {
      ret = null;
    }
    return ret;
  }

  public long getHandle() {
    return handle;
  }

  public String getId() {
    String ret;
    byte[] buffer = nativeGetId(getHandle());
    // A null byte buffer gives a null id.
    if (buffer != null) {
      try {
        ret = new String(buffer, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    } else {
      ret = null;
    }
    return ret;
  }

  public double getScaleDenominator() {
    // The value is read from native code on every call and is not stored.
    double ret = nativeGetScaleDenominator(getHandle());
    return ret;
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception ex) {
      System.err.println("Error - exception thrown in finalizer of CoreWMTSTileMatrix.\n"
        + ex.getMessage());
      ex.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  // Releases the native object at most once.
  private void dispose() {
    // Only the first call destroys the native object and zeroes the handle. The finalizer prints
    // anything this throws instead of propagating it.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }

      handle = 0;
    }
  }

  protected static native void nativeDestroy(long handle);

  private static native byte[] nativeGetId(long handle);

  private static native double nativeGetScaleDenominator(long handle);
}
