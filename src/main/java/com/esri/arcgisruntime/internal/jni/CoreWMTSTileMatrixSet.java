/*
 * Wraps a native tile-matrix-set object held by a long handle. It exposes the set's id, title,
 * description and well-known scale set id as decoded UTF-8 strings. It also gives the extent as a
 * CoreEnvelope, the spatial reference, and the keywords and tile matrices as CoreArray wrappers.
 * Every getter calls native code with the current handle and wraps or decodes the result each
 * time. fromHandle adopts an existing handle, and the finalizer releases it once via dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreWMTSTileMatrixSet {

  /**
   * Set by the first dispose call so that nativeDestroy runs at most once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    // Runs when the class is initialized, before any native method of this class is reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreWMTSTileMatrixSet() {
  }

  /**
   * Pointer to the native object; 0 after dispose.
   */
  protected long handle;

  // Wraps an existing native handle; a zero handle yields null.
  public static CoreWMTSTileMatrixSet fromHandle(long handle) {
    CoreWMTSTileMatrixSet ret;
    if (handle != 0) {
      ret = new CoreWMTSTileMatrixSet();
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
    // A null buffer yields null, and a non-null buffer is decoded as UTF-8.
    if (buffer != null) {
      try {
        ret = new String(buffer, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        // The checked encoding exception becomes an ArcGISRuntimeException with the
        // user-defined-failure code and the original exception as its cause.
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    } else {
      ret = null;
    }
    return ret;
  }

  public CoreEnvelope getExtent() {
    long handle = nativeGetExtent(getHandle());
    // Each call builds a new envelope wrapper from the handle that native code returns.
    return CoreEnvelope.fromHandle(handle);
  }

  public long getHandle() {
    return handle;
  }

  public String getId() {
    String ret;
    byte[] buffer = nativeGetId(getHandle());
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

  public CoreArray getKeywords() {
    long handle = nativeGetKeywords(getHandle());
    return CoreArray.fromHandleOfType(handle);
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception ex) {
      System.err.println("Error - exception thrown in finalizer of CoreWMTSTileMatrixSet.\n"
        + ex.getMessage());
      ex.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public CoreSpatialReference getSpatialReference() {
    long handle = nativeGetSpatialReference(getHandle());
    // The spatial reference handle is wrapped through fromPointer, while the extent and arrays go
    // through fromHandle and fromHandleOfType.
    CoreSpatialReference ret = CoreSpatialReference.fromPointer(handle);
    return ret;
  }

  public CoreArray getTileMatrices() {
    long handle = nativeGetTileMatrices(getHandle());
    // The tile matrices come back as a generic CoreArray wrapper around the native array handle.
    return CoreArray.fromHandleOfType(handle);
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

  public String getWellKnownScaleSetId() {
    String ret;
    byte[] buffer = nativeGetWellKnownScaleSetId(getHandle());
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
    // compareAndSet makes the check and the flag update one step, so two callers cannot both
    // destroy the object.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }

      // Zeroed even when it was already 0, so any later getter passes 0 to native code.
      handle = 0;
    }
  }
  
  private static native byte[] nativeGetDescription(long handle);

  protected static native void nativeDestroy(long handle);

  private static native long nativeGetExtent(long handle);

  private static native byte[] nativeGetId(long handle);

  private static native long nativeGetKeywords(long handle);

  private static native long nativeGetSpatialReference(long handle);

  private static native long nativeGetTileMatrices(long handle);

  private static native byte[] nativeGetTitle(long handle);

  private static native byte[] nativeGetWellKnownScaleSetId(long handle);
}
