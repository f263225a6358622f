/*
 * Wraps a native service-info object held by a long handle and exposes its description, title and
 * version as strings, and its keywords, layer infos and tile matrix sets as CoreArray wrappers.
 * fromHandle adopts a handle created elsewhere. Each getter calls native code with the current
 * handle on every call, so nothing is cached. The finalizer releases the native object through
 * dispose, which leaves the handle at 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreWMTSServiceInfo {

  /**
   * Set by the first dispose call, so the native object is destroyed at most once even if dispose
   * runs on several threads.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    // Runs when the class is initialized, so it comes before any of the native methods below can
    // be called.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreWMTSServiceInfo() {
  }

  /**
   * Pointer to the native object; 0 means there is no object, either because none was set or
   * because dispose already ran.
   */
  protected long handle;

  // Wraps an existing native handle; a zero handle yields null.
  public static CoreWMTSServiceInfo fromHandle(long handle) {
    CoreWMTSServiceInfo ret;
    if (handle != 0) {
      ret = new CoreWMTSServiceInfo();
      if (ret.handle != 0) {
        nativeDestroy(ret.handle);
      }
      ret.handle = handle;
    } else {
      ret = null;
    }
    return ret;
  }

  public String getDescription() {
    String ret;
    byte[] buffer = nativeGetDescription(getHandle());
    // If native code returns a null buffer, the method returns null rather than an empty string.
    if (buffer != null) {
      try {
        ret = new String(buffer, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        // The encoding failure is rethrown as an unchecked ArcGISRuntimeException that carries the
        // user-defined-failure code and keeps the original exception as its cause.
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    } else {
      ret = null;
    }
    return ret;
  }

  public long getHandle() {
    return handle;
  }

  public CoreArray getKeywords() {
    long handle = nativeGetKeywords(getHandle());
    return CoreArray.fromHandleOfType(handle);
  }

  public CoreArray getLayerInfos() {
    long handle = nativeGetLayerInfos(getHandle());
    return CoreArray.fromHandleOfType(handle);
  }

  public CoreArray getTileMatrixSets() {
    long handle = nativeGetTileMatrixSets(getHandle());
    return CoreArray.fromHandleOfType(handle);
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // An exception from dispose is printed to standard error and not rethrown, and
      // super.finalize still runs in the finally block.
      dispose();
    } catch (Exception ex) {
      System.err.println("Error - exception thrown in finalizer of CoreWMTSServiceInfo.\n"
        + ex.getMessage());
      ex.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public String getTitle() {
    String ret;
    byte[] buffer = nativeGetTitle(getHandle());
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

  public String getVersion() {
    String ret;
    byte[] buffer = nativeGetVersion(getHandle());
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

  // Releases the native object at most once.
  private void dispose() {
    // compareAndSet lets only the first caller through, and every later call does nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }

      // After this, getters pass 0 to native code instead of the pointer that was just destroyed.
      handle = 0;
    }
  }

  private static native byte[] nativeGetDescription(long handle);

  protected static native void nativeDestroy(long handle);

  private static native long nativeGetKeywords(long handle);

  private static native long nativeGetLayerInfos(long handle);

  private static native byte[] nativeGetTitle(long handle);

  private static native long nativeGetTileMatrixSets(long handle);

  private static native byte[] nativeGetVersion(long handle);
}
