/*
 * Wraps a native attachment of a request and exposes, read-only, its content type, data bytes,
 * file name and parameter name. The constructor is protected and makes no native object, so
 * instances are normally obtained through fromHandle. The string getters decode UTF-8 bytes from
 * native code and return null when none come back. The finalizer frees the native object at most
 * once, through dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreRequestAttachment {
  protected long handle;
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns newHandle and destroys it in dispose.
   */
  public static CoreRequestAttachment fromHandle(long newHandle) {
    if (newHandle != 0) {
      CoreRequestAttachment result = new CoreRequestAttachment();
      // The protected constructor leaves the handle at zero, so nothing is destroyed before
      // newHandle is adopted.
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = newHandle;
      return result;
    }
    return null;
  }

  protected static native void nativeDestroy(long handle);

  private static native byte[] nativeGetContentType(long handle);

  private static native long nativeGetData(long handle);

  private static native byte[] nativeGetFileName(long handle);

  private static native byte[] nativeGetParameterName(long handle);

  public String getContentType() {
    byte[] nativeResult = nativeGetContentType(getHandle());
    String result = null;
    try {
      // UTF-8 must be supported by every Java platform, so the catch below is not expected to run.
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public CoreByteArray getData() {
    // The data comes back as a native byte-array handle wrapped by CoreByteArray.fromHandle, not
    // as a Java byte[] like the strings.
    CoreByteArray result = CoreByteArray.fromHandle(nativeGetData(getHandle()));
    return result;
  }

  public String getFileName() {
    byte[] nativeResult = nativeGetFileName(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  public long getHandle() {
    return handle;
  }

  public String getParameterName() {
    byte[] nativeResult = nativeGetParameterName(getHandle());
    String result = null;
    try {
      if (nativeResult != null) result = new String(nativeResult, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, uee);
    }
    return result;
  }

  protected CoreRequestAttachment() {
  }

  private void dispose() {
    // Only the first call frees native memory. The handle is then zeroed, so later getters pass
    // zero.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      // The exception is printed rather than thrown so finalization continues, and super.finalize
      // still runs.
      System.err.println("Error - exception thrown in finalizer of CoreRequestAttachment.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

}
