/*
 * Wraps a native attachment handle and exposes its id, name, content type, size and fetched-data
 * flag. fetchData returns a CoreTask built from the handle that nativeFetchData returns. String
 * getters receive UTF-8 bytes from native code and decode them here, returning null when the bytes
 * are null. No public dispose exists; the handle is released by the finalizer, guarded by
 * mDisposed.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreAttachment
{
  static
  {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long nativeHandle;

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected CoreAttachment()
  {
    super();
  }

  /**
   * Returns null for a zero handle; otherwise the wrapper takes ownership of the native
   * attachment.
   */
  public static CoreAttachment fromHandle(long handle)
  {
    CoreAttachment coreAttachment = null;

    if (handle != 0) {
      coreAttachment = new CoreAttachment();

      if (coreAttachment.nativeHandle != 0) {
        nativeDestroy(coreAttachment.nativeHandle);
      }
      coreAttachment.nativeHandle = handle;
    }

    return coreAttachment;
  }

  /**
   * Wraps the returned handle through CoreTask.wrap rather than fromHandle.
   */
  public CoreTask fetchData()
  {
    long fetchDataHandle = nativeFetchData(getNativeHandle());
    CoreTask fetch = CoreTask.wrap(fetchDataHandle);
    return fetch;
  }

  private static native long nativeFetchData(long nativeHandle);

  /**
   * Every JVM must support UTF-8, so the catch branch should not be reached; if it is, it rethrows
   * as ArcGISRuntimeException with COMMONUSERDEFINEDFAILURE.
   */
  public String getContentType()
  {
    byte[] bytes = nativeGetContentType(getNativeHandle());
    String result = null;
    if (bytes != null) {
      try {
        result = new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    }
    return result;
  }

  private static native byte[] nativeGetContentType(long nativeHandle);

  public long getNativeHandle() { return nativeHandle; }

  public boolean hasFetchedData()
  {
    return nativeGetHasFetchedData(getNativeHandle());
  }

  private static native boolean nativeGetHasFetchedData(long nativeHandle);

  public long getId()
  {
    return nativeGetId(getNativeHandle());
  }

  private static native long nativeGetId(long nativeHandle);

  /**
   * Exceptions are printed rather than propagated so super.finalize still runs.
   */
  @Override protected void finalize() throws Throwable
  {
    try {
      releaseNativeHandle();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreAttachment.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Decoded the same way as the content type: null bytes give null, otherwise UTF-8.
   */
  public String getName()
  {
    byte[] bytes = nativeGetName(getNativeHandle());
    String result = null;
    if (bytes != null) {
      try {
        result = new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    }
    return result;
  }

  private static native byte[] nativeGetName(long nativeHandle);

  public long getSize()
  {
    return nativeGetSize(getNativeHandle());
  }

  private static native long nativeGetSize(long nativeHandle);

  /**
   * The compareAndSet makes destruction happen at most once, and zeroing the handle leaves later
   * getters passing 0.
   */
  private void releaseNativeHandle()
  {
    if (mDisposed .compareAndSet(false, true)) {
      if (getNativeHandle() != 0) {
        nativeDestroy(getNativeHandle());
      }
      this.nativeHandle = 0;
    }
  }

  protected static native void nativeDestroy(long nativeHandle);
}
